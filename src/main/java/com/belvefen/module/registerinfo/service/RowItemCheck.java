package com.belvefen.module.registerinfo.service;

/**
 * Result of checking one cell: the (converted) value, whether it passed, and the tip text.
 */
public class RowItemCheck {
    private Object value;
    private boolean success = true;
    private String message;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
