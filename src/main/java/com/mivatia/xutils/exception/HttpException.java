package com.mivatia.xutils.exception;

/**
 * A request that got no answer (exception code 0) or an answer with an HTTP status of 300 or more
 * (exception code = that status).
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
