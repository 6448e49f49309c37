/*
 * Stand-in for the payment platform SDK (com.sltas.front.third), written from its callers in this
 * program; the real SDK is a proprietary jar. Compiled into the program (see README).
 */
package com.sltas.front.third.exception;

/** Bad arguments or a refused answer. */
public class ErrorArgsException extends RuntimeException {

    public ErrorArgsException(String message) {
        super(message);
    }
}
