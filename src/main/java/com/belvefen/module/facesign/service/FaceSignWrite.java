/*
 * A handwritten signature record kept as a ValueMap, holding the register id and the image under
 * the keys registerId and writeImage.
 */
package com.belvefen.module.facesign.service;

import com.belvefen.kduck.service.ValueMap;

/**
 * 人脸签到手写签名 (k_face_sign_write)
 */
public class FaceSignWrite extends ValueMap {

    public void setRegisterId(String registerId) {
        super.setValue("registerId", registerId);
    }

    public void setWriteImage(String writeImage) {
        super.setValue("writeImage", writeImage);
    }
}
