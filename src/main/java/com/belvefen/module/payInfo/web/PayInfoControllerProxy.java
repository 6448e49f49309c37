/*
 * Contract between PayInfoController and the code that does the work. The controller passes raw
 * request parameters and gets back response objects, or a JsonException that it turns into an
 * error JSON reply. The list methods take the Page object so the implementation can apply paging.
 * exportPayInfo receives the servlet request and response and may throw any Exception, while
 * updateSyncState declares no checked exceptions.
 */
package com.belvefen.module.payInfo.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.payInfo.web.json.pack1.ListCurrentPayInfoResponse;
import com.belvefen.module.payInfo.web.json.pack2.ListHistoryPayInfoResponse;
import com.belvefen.module.payInfo.web.json.pack3.SendPayCallResponse;
import com.belvefen.module.payInfo.web.json.pack5.PayheadResponse;
import com.belvefen.module.payInfo.web.model.SendPayCallModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface PayInfoControllerProxy {

    List<ListCurrentPayInfoResponse> listCurrentPayInfo(String majorId, String name, String cardType, String idCard, String mobileNumber, String payState, Page page) throws JsonException;

    /**
     * Same parameters as listCurrentPayInfo, with batchId placed before the Page.
     */
    List<ListHistoryPayInfoResponse> listHistoryPayInfo(String majorId, String name, String cardType, String idCard, String mobileNumber, String payState,String batchId, Page page) throws JsonException;

    SendPayCallResponse sendPayCall(SendPayCallModel sendPayCallModel) throws JsonException;

    void exportPayInfo(String majorId, String name, String cardType, String idCard, String mobileNumber, String payState, HttpServletRequest request, HttpServletResponse response) throws Exception;

    PayheadResponse payhead() throws JsonException;

    /**
     * payState is a string state code; the controller's updateSyncFail endpoint passes "2".
     */
    void updateSyncState(String registerId,String payState);

}
