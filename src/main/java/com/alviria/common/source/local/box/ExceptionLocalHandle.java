/*
 * Turns a throwable from the local database into a LocalThrowable with one of three codes and a
 * fixed message. A DbException maps to 3001, a NullPointerException to 3002, and anything else to
 * 3000.
 */
package com.alviria.common.source.local.box;

import io.objectbox.exception.DbException;

/**
 * 本地数据库异常处理：把异常转换成状态码和提示信息（对应网络的 ExceptionHandle）
 */
public class ExceptionLocalHandle {

    public static LocalThrowable handleException(Throwable e) {
        final LocalThrowable ex;
        if (e instanceof DbException) {
            //数据库错误
            ex = new LocalThrowable(e, Error.DB_ERROR);
            ex.message = "数据库错误";
        } else if (e instanceof NullPointerException) {
            //空指针异常
            ex = new LocalThrowable(e, Error.NULL_ERROR);
            ex.message = "数据为空";
        } else {
            ex = new LocalThrowable(e, Error.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * 约定异常
     */
    public static class Error {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 3000;
        /**
         * 数据库错误
         */
        public static final int DB_ERROR = 3001;
        /**
         * 空指针
         */
        public static final int NULL_ERROR = 3002;
    }

    public static class LocalThrowable extends Exception {

        public int code;
        /**
         * This public field is separate from Throwable's message. getMessage() on this exception
         * returns the cause's toString(), which super(throwable) sets, not this value.
         */
        public String message;

        /**
         * The message field is left null here; handleException fills it in after construction.
         */
        public LocalThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
