package com.alviria.common.source.local.box.entity;

/**
 * 重启ObjectBox的通知实体
 */

public class BoxStoreRestartEntity {
}
