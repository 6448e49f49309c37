/*
 * The contract between FaceSignController and the code that does the work. Each method takes the
 * raw request values and returns a response object or list for the controller to wrap. Failures
 * meant for the client are signalled by JsonException, which the controller catches and converts
 * into a JSON body.
 */
package com.belvefen.module.facesign.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.facesign.web.json.pack1.GetFaceSignSurplusNumResponse;
import com.belvefen.module.facesign.web.json.pack2.ListFaceSignResponse;
import com.belvefen.module.facesign.web.json.pack3.SkinFaceSignResponse;
import com.belvefen.module.facesign.web.json.pack4.ListFaceSignLinkResponse;
import com.belvefen.module.facesign.web.json.pack5.GetFaceSignStateResponse;
import com.belvefen.module.facesign.web.json.pack6.GetFaceSignWriteResponse;

import java.util.Date;
import java.util.List;

/**
 * interface file for class
 * <code>FaceSignControllerProxyImpl</code>.
 */
public interface FaceSignControllerProxy {

    GetFaceSignSurplusNumResponse getFaceSignSurplusNum(String registerId) throws JsonException;

    /**
     * Filter arguments are null when the request omits them. page is the same object the
     * controller later passes to JsonPageObject.
     */
    List<ListFaceSignResponse> listFaceSign(String planId, String majorId, Date reAuditTimeStart, Date reAuditTimeEnd, String name, String idCard, String mobileNumber, String faceSignState, Integer cardType, Page page) throws JsonException;

    SkinFaceSignResponse skinFaceSign(String faceSignId) throws JsonException;

    List<ListFaceSignLinkResponse> listFaceSignLink(String faceSignId) throws JsonException;

    GetFaceSignStateResponse getFaceSignState(String registerId) throws JsonException;

    GetFaceSignWriteResponse getFaceSignWrite(String registerId) throws JsonException;
}
