package com.belvefen.module.facenucleus.web;

import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.facenucleus.web.json.pack1.ValidFaceNucleusResponse;
import com.belvefen.module.facenucleus.web.json.pack2.FaceNucleusResultResponse;
import com.belvefen.module.facenucleus.web.model.ValidFaceNucleusModel;

/**
 * interface file for class
 * <code>FacencleusControllerProxyImpl</code>.
 */
public interface FacencleusControllerProxy {

    /**
     * 校验人脸核身结果
     */
    public ValidFaceNucleusResponse validFaceNucleus(ValidFaceNucleusModel validFaceNucleusModel) throws JsonException;

    /**
     * 人脸核身结果
     */
    public FaceNucleusResultResponse faceNucleusResult(String orderNo,String registerId) throws JsonException;



}
