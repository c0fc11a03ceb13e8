/*
 * Carries the code and message of a failed local database call; both are set once in the
 * constructor and only read afterwards.
 */
package com.alviria.common.source.local.box.entity;

/**
 * 本地数据库操作失败的信息：code 是异常状态码，message 是错误信息
 */
public class FailedLocalEntity {
    private int code;
    private String message;

    public FailedLocalEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
