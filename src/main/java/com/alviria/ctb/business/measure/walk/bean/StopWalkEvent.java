package com.alviria.ctb.business.measure.walk.bean;

/**
 * 停止走动通知
 */
public class StopWalkEvent {
}
