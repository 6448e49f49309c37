package com.telrifen.ms.authentication.execption;

/**
 * A login pre-check that failed; the failure filter answers it as JSON with its code.
 */
public class AuthenticationFailureException extends RuntimeException {

    private final int code;
    private final String detail;

    public AuthenticationFailureException(int code, String msg, String detail) {
        super(msg);
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
