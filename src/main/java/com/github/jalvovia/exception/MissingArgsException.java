/*
 * An unchecked exception for missing arguments; callers need not declare or catch it.
 */
package com.github.jalvovia.exception;

/**
 * 丢失参数异常
 */
public class MissingArgsException extends RuntimeException {

    public MissingArgsException(String msg) {
        super(msg);
    }

    public MissingArgsException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    /**
     * With only a cause, the message becomes the cause's toString, or null when the cause is null.
     */
    public MissingArgsException(Throwable throwable) {
        super(throwable);
    }

}
