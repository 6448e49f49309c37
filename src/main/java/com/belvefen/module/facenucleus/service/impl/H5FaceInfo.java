/*
 * Plain holder with a getter and setter for each of the two values; both stay null until their
 * setters are called.
 */
package com.belvefen.module.facenucleus.service.impl;

/**
 * geth5faceid 返回的 h5faceId 与 optimalDomain
 */
public class H5FaceInfo {

    private String h5faceId;

    private String optimalDomain;

    public String getH5faceId() {
        return h5faceId;
    }

    public void setH5faceId(String h5faceId) {
        this.h5faceId = h5faceId;
    }

    public String getOptimalDomain() {
        return optimalDomain;
    }

    public void setOptimalDomain(String optimalDomain) {
        this.optimalDomain = optimalDomain;
    }
}
