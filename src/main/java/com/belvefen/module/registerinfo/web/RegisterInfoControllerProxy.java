/*
 * Lists the operations RegisterInfoController hands off to, one for each endpoint except encrypt
 * and initIdCard. Each method takes the controller's bound values in the order the controller
 * passes them. Every method may throw JsonException, and the controller decides per endpoint
 * whether that becomes a JSON error body or propagates.
 */
package com.belvefen.module.registerinfo.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.registerinfo.web.json.pack1.ListRegisterInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack10.ListHistoryBatchResponse;
import com.belvefen.module.registerinfo.web.json.pack2.ListPlanMajorInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack3.DeleteResponse;
import com.belvefen.module.registerinfo.web.json.pack5.ImportRegisterInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack6.ExportRosterResponse;
import com.belvefen.module.registerinfo.web.json.pack7.ExportRegisterResponse;
import com.belvefen.module.registerinfo.web.json.pack7.ExportRegisterResponses;
import com.belvefen.module.registerinfo.web.json.pack8.ListHistoryRegisterInfoResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface RegisterInfoControllerProxy {

    /**
     * The page argument is the same object the controller later wraps in JsonPageObject, so paging
     * details set on it appear in the response.
     */
    List<ListRegisterInfoResponse> listRegisterInfo(String planId,String majorId,String registerWay,String name,String cardType,String idCard,String mobileNumber,List<String> registerState,Integer faceSignType, Page page) throws JsonException;

    List<ListPlanMajorInfoResponse> listPlanMajorInfo() throws JsonException;

    DeleteResponse delete(List<String> registerIds) throws JsonException;

    /**
     * Returns nothing; the template has to be written to the given response.
     */
    void downloadTemple(HttpServletRequest request, HttpServletResponse response) throws JsonException;

    /**
     * The returned ImportRegisterInfoResponse becomes the controller's success body.
     */
    ImportRegisterInfoResponse importRegisterInfo(MultipartFile file, HttpServletRequest request, HttpServletResponse response) throws JsonException;

    ExportRosterResponse exportRoster(String planId,String majorId,String registerWay,String name,String cardType,String idCard,String mobileNumber,List<String> registerState, Integer faceSignType, HttpServletRequest request, HttpServletResponse response) throws JsonException;

    /**
     * Gets the response to write the file into and also returns an object that the controller
     * wraps.
     */
    ExportRegisterResponse exportRegister(String registerId, HttpServletRequest request, HttpServletResponse response) throws JsonException;

    ExportRegisterResponses exportRegisters(String registerId, HttpServletRequest request, HttpServletResponse response) throws JsonException;

    /**
     * batchId comes before batchCode here, and the controller passes them in that order.
     */
    List<ListHistoryRegisterInfoResponse> listHistoryRegisterInfo(String planId,String majorId,String registerWay,String name,String cardType,String idCard,String mobileNumber,List<String> registerState,Integer faceSignType, String batchId, String batchCode, Page page) throws JsonException;

    /**
     * token may be null because the controller marks it optional.
     */
    void downloadError(String token, HttpServletRequest request, HttpServletResponse response) throws JsonException;

    List<ListHistoryBatchResponse> listHistoryBatch() throws JsonException;
}
