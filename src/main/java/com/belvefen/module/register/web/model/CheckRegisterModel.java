/*
 * Pairs a message with a canRegister flag. The flag is a primitive boolean, so it reads false
 * until set, while msg reads null.
 */
package com.belvefen.module.register.web.model;

public class CheckRegisterModel {
    private String msg;
    private boolean canRegister;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isCanRegister() {
        return canRegister;
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }
}
