/*
 * Parsed form of an error reply. error is null when its key is missing, and so is message, so
 * readers check both.
 */
package com.alviria.common.source.network.entity;

/**
 * 服务器返回的错误信息, the body of a 4xx reply: {"error":{"message":"…"}}.
 */
public class ErrorNetEntity {

    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
