/*
 * Exposes HTTP GET endpoints that return selection lists of batches, plans and majors, and each
 * one delegates straight to SelectInfoControllerProxy. Every handler follows the same pattern: it
 * passes the query parameters through and wraps the returned list in a JsonObject. If the proxy
 * throws JsonException, the handler builds a JsonObject from the exception's data, code and
 * message instead. Exceptions other than JsonException are not caught here. All query parameters
 * are optional, so the proxy receives null for any that are absent.
 */
package com.belvefen.module.selectInfo.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.selectInfo.web.json.pack1.SelectBatchResponse;
import com.belvefen.module.selectInfo.web.json.pack2.SelectPlanResponse;
import com.belvefen.module.selectInfo.web.json.pack3.SelectMajorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level RequestMapping has no path, so each method's mapping is the full URL. Some
 * endpoints sit under /module/selectInfo and others sit at the root.
 */
@RestController
@RequestMapping
@Api(tags="专业批次单位选择")
public class SelectInfoController {

    /**
     * The proxy does all the lookups; this controller holds no other state.
     */
    private SelectInfoControllerProxy selectInfoControllerProxy;

    /**
     * Constructor injection makes the proxy a required dependency when the application context
     * starts.
     */
    @Autowired
    public SelectInfoController(SelectInfoControllerProxy selectInfoControllerProxy) {
        this.selectInfoControllerProxy = selectInfoControllerProxy;
    }

    @GetMapping("/module/selectInfo/selectBatch")
    @ApiOperation("批次选择列表")
    @ModelOperate(name = "批次选择列表")
    @ApiParamRequest({
            @ApiField(name = "year", value = "年份", paramType = "query"),
            @ApiField(name = "quarter", value = "季度", paramType = "query"),
            @ApiField(name = "batchName", value = "批次名称", paramType = "query"),
            @ApiField(name = "batchCode", value = "批次代码", paramType = "query"),
            @ApiField(name = "states", value = "状态", paramType = "query")
    })
    public JsonObject selectBatch(@RequestParam(name = "year",required = false) Integer year, @RequestParam(name = "quarter",required = false) String quarter, @RequestParam(name = "batchName",required = false) String batchName, @RequestParam(name = "batchCode",required = false) String batchCode, @RequestParam(name = "states",required = false) List<Integer> states) {
        // Only JsonException from the proxy becomes an error JsonObject; on success, whatever list
        // the proxy returns is wrapped as is.
        try {
            List<SelectBatchResponse> jsonValue = selectInfoControllerProxy.selectBatch(year,quarter,batchName,batchCode,states);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }

    }


    @GetMapping("/module/selectInfo/selectPlan")
    @ApiOperation("单位选择列表")
    @ModelOperate(name = "单位选择列表")
    @ApiParamRequest({
            @ApiField(name = "batchId", value = "批次id", paramType = "query")
    })
    public JsonObject selectPlan(@RequestParam(name = "batchId", required = false) String batchId) {
        try {
            List<SelectPlanResponse> jsonValue = selectInfoControllerProxy.selectPlan(batchId);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }

    }

    @GetMapping("/module/selectInfo/selectPlanScope")
    @ApiOperation("单位选择列表(根据管理范围)")
    @ModelOperate(name = "单位选择列表(根据管理范围)")
    @ApiParamRequest({
            @ApiField(name = "batchId", value = "批次id", paramType = "query")
    })
    public JsonObject selectPlanScope(@RequestParam(name = "batchId", required = false) String batchId) {
        try {
            List<SelectPlanResponse> jsonValue = selectInfoControllerProxy.selectPlanScope(batchId);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }

    }

    @GetMapping("/module/selectInfo/selectMajorScope")
    @ApiOperation("专业选择列表(根据管理范围)")
    @ModelOperate(name = "专业选择列表(根据管理范围)")
    @ApiParamRequest({
            @ApiField(name = "batchId", value = "批次id", paramType = "query"),
            @ApiField(name = "planId", value = "计划id", paramType = "query")
    })
    public JsonObject selectMajorScope(@RequestParam(name = "batchId",required = false) String batchId, @RequestParam(name = "planId",required = false) String planId) {
        try {
            List<SelectMajorResponse> jsonValue = selectInfoControllerProxy.selectMajorScope(batchId,planId);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }

    }

    /**
     * Mapped at the root path /selectMajor, outside the /module/selectInfo prefix used by the
     * endpoints above, so clients must call it at that path.
     */
    @GetMapping("/selectMajor")
    @ApiOperation("专业选择列表")
    @ModelOperate(name = "专业选择列表")
    @ApiParamRequest({
            @ApiField(name = "planId", value = "计划id", paramType = "query")
    })
    public JsonObject selectMajor(@RequestParam(name = "planId", required = false) String planId) {
        try {
            List<SelectMajorResponse> jsonValue = selectInfoControllerProxy.selectMajor(planId);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }

    }

    /**
     * Same parameters and response type as selectMajor, but routed to the proxy's selectMajorAdmin
     * method for the admin side.
     */
    @GetMapping("/selectMajorAdmin")
    @ApiOperation("专业选择列表-管理端")
    @ModelOperate(name = "专业选择列表-管理端")
    @ApiParamRequest({
            @ApiField(name = "planId", value = "计划id", paramType = "query")
    })
    public JsonObject selectMajorAdmin(@RequestParam(name = "planId", required = false) String planId) {
        try {
            List<SelectMajorResponse> jsonValue = selectInfoControllerProxy.selectMajorAdmin(planId);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Takes no parameters at all; anything that decides which organisation applies is handled
     * inside the proxy's selectMajorByOrg.
     */
    @GetMapping("/selectMajorByOrg")
    @ApiOperation("专业选择列表")
    @ModelOperate(name = "专业选择列表")
    @ApiParamRequest({

    })
    public JsonObject selectMajorByOrg() {
        try {
            List<SelectMajorResponse> jsonValue = selectInfoControllerProxy.selectMajorByOrg();
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }

    }
}
