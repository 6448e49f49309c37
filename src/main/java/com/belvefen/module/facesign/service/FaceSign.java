/*
 * Typed view over a ValueMap: each setter stores its argument under a fixed key through setValue,
 * and the getters read the same key back converted to String or Integer, so the key strings in a
 * setter and its getter must match. The keys for registerId, faceSignType, faceSignState,
 * faceSignPassTime and faceSignFailMsg are written here but have no getter.
 */
package com.belvefen.module.facesign.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 人脸签到 (k_face_sign_manage)
 */
public class FaceSign extends ValueMap {

    public FaceSign() {
    }

    public FaceSign(Map<String, Object> data) {
        super(data);
    }

    public void setFaceSignId(String faceSignId) {
        super.setValue("faceSignId", faceSignId);
    }

    public String getFaceSignId() {
        return super.getValueAsString("faceSignId");
    }

    public void setRegisterId(String registerId) {
        super.setValue("registerId", registerId);
    }

    public void setFaceSignType(Integer faceSignType) {
        super.setValue("faceSignType", faceSignType);
    }

    public void setFaceSignState(Integer faceSignState) {
        super.setValue("faceSignState", faceSignState);
    }

    public void setFaceSignPassTime(Date faceSignPassTime) {
        super.setValue("faceSignPassTime", faceSignPassTime);
    }

    public void setSignNum(Integer signNum) {
        super.setValue("signNum", signNum);
    }

    public Integer getSignNum() {
        // Reads through getValueAsInteger, so the returned Integer comes from ValueMap's
        // conversion of whatever is stored under signNum, not from a direct cast.
        return super.getValueAsInteger("signNum");
    }

    public void setFaceSignFailMsg(String faceSignFailMsg) {
        super.setValue("faceSignFailMsg", faceSignFailMsg);
    }
}
