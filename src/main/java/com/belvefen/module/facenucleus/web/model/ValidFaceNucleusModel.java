/*
 * Request model for starting face verification. Spring binds it from request parameters through
 * these setters, and the proxy reads the callback URL and register id from it.
 */
package com.belvefen.module.facenucleus.web.model;

public class ValidFaceNucleusModel {

    /**
     * 核身成功回调地址
     */
    private String callbackUrl;

    /**
     * 报名Id
     */

    private String registerId;


    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }


    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }
}
