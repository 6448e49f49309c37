/*
 * Defines the lookups that SelectInfoController delegates to, with one method per endpoint, each
 * returning a list of response rows. Implementations signal a handled failure by throwing
 * JsonException, and the controller turns that into an error JsonObject.
 */
package com.belvefen.module.selectInfo.web;

import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.selectInfo.web.json.pack1.SelectBatchResponse;
import com.belvefen.module.selectInfo.web.json.pack2.SelectPlanResponse;
import com.belvefen.module.selectInfo.web.json.pack3.SelectMajorResponse;

import java.util.List;

public interface SelectInfoControllerProxy {

    /**
     * Any argument may be null, since the controller marks every request parameter as optional.
     */
    List<SelectBatchResponse> selectBatch(Integer year, String quarter, String batchName, String batchCode, List<Integer> states) throws JsonException;

    List<SelectPlanResponse> selectPlan(String batchId) throws JsonException;

    List<SelectPlanResponse> selectPlanScope(String batchId) throws JsonException;

    List<SelectMajorResponse> selectMajorScope(String batchId,String planId) throws JsonException;

    List<SelectMajorResponse> selectMajor(String planId) throws JsonException;

    List<SelectMajorResponse> selectMajorAdmin(String planId) throws JsonException;

    List<SelectMajorResponse> selectMajorByOrg() throws JsonException;

}
