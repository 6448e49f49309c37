package com.belvefen.module.register.web.json.pack9;

/**
 * result is true when no other user's submitted registration in the current batch uses the ID card.
 */
public class CheckIdCardResponse {

    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
