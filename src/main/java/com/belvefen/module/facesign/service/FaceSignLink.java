/*
 * A face verification record kept as a ValueMap. Each setter writes its argument through setValue
 * under a fixed string key, so code that reads the map must use the same key strings.
 */
package com.belvefen.module.facesign.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;

/**
 * 人脸核身记录 (k_face_sign_link)
 */
public class FaceSignLink extends ValueMap {

    public void setFaceSignId(String faceSignId) {
        super.setValue("faceSignId", faceSignId);
    }

    public void setOrderNo(String orderNo) {
        super.setValue("orderNo", orderNo);
    }

    public void setFaceSignState(Integer faceSignState) {
        super.setValue("faceSignState", faceSignState);
    }

    public void setFaceSignTime(Date faceSignTime) {
        super.setValue("faceSignTime", faceSignTime);
    }

    public void setFaceFailMsg(String faceFailMsg) {
        super.setValue("faceFailMsg", faceFailMsg);
    }
}
