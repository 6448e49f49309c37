package com.belvefen.kduck.module.message.exception;

/**
 * No sender handles the asked send way.
 */
public class NotSupportSenderException extends RuntimeException {

    public NotSupportSenderException(String message) {
        super(message);
    }
}
