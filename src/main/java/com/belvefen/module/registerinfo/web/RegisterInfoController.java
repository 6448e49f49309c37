/*
 * Serves the HTTP endpoints for registration records. They cover filtered lists of current and
 * historical records, the plan-to-major cascade, deletion by ids, template download, file import,
 * roster and form exports, error-file download and the list of history batches. Each handler
 * passes its bound request values to the injected RegisterInfoControllerProxy and wraps the result
 * in a JsonObject, or in a JsonPageObject for paged lists. Most handlers catch a JsonException
 * from the proxy and turn it into a JsonObject built from its data, code and message.
 * downloadTemple rethrows it as a RuntimeException, and downloadError declares it instead. encrypt
 * and initIdCard skip the proxy and call AESUtil and RegisterService directly.
 */
package com.belvefen.module.registerinfo.web;

import com.belvefen.encrypt.AESUtil;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registerinfo.web.json.pack1.ListRegisterInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack10.ListHistoryBatchResponse;
import com.belvefen.module.registerinfo.web.json.pack2.ListPlanMajorInfoResponse;
import com.belvefen.module.registerinfo.web.json.pack3.DeleteResponse;
import com.belvefen.module.registerinfo.web.json.pack6.ExportRosterResponse;
import com.belvefen.module.registerinfo.web.json.pack7.ExportRegisterResponse;
import com.belvefen.module.registerinfo.web.json.pack7.ExportRegisterResponses;
import com.belvefen.module.registerinfo.web.json.pack8.ListHistoryRegisterInfoResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.HandlerMapping;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping
@Api(tags = "报名信息管理")
@ModelResource("报名信息管理")
public class RegisterInfoController {

    /**
     * Set once through the constructor and used by every endpoint except encrypt and initIdCard.
     */
    private RegisterInfoControllerProxy registerInfoControllerProxy;
    /**
     * Field-injected, unlike the proxy, and used only by initIdCard.
     */
    @Autowired
    private RegisterService registerService;

    @Autowired
    public RegisterInfoController(RegisterInfoControllerProxy registerInfoControllerProxy) {
        this.registerInfoControllerProxy = registerInfoControllerProxy;
    }

    /**
     * Every filter is optional and comes through as null when absent. faceSignType is an Integer,
     * not an int, so a missing value stays null instead of becoming 0. Repeated registerState
     * parameters, or one comma-separated value, are collected into the list.
     */
    @GetMapping("/module/registerInfo/listRegisterInfo")
    @ApiOperation("报名信息列表")
    @ModelOperate(name="报名信息列表")
    @ApiParamRequest(value = {
        @ApiField(name="planId",value = "招生单位",paramType = "query"),
        @ApiField(name="majorId",value = "专业id",paramType = "query"),
        @ApiField(name="registerWay",value = "报名方式",paramType = "query"),
        @ApiField(name="name",value = "姓名",paramType = "query"),
        @ApiField(name="cardType",value = "证件类型",paramType = "query"),
        @ApiField(name="idCard",value = "身份证号",paramType = "query"),
        @ApiField(name="mobileNumber",value = "手机号",paramType = "query"),
        @ApiField(name="registerState",value = "报名状态",paramType = "query"),
         @ApiField(name="faceSignType", value = "面签方式", paramType = "query")
    })
    public JsonObject listRegisterInfo(
        @RequestParam(name="planId",required = false)  String planId,
        @RequestParam(name="majorId",required = false)  String majorId,
        @RequestParam(name="registerWay",required = false)  String registerWay,
        @RequestParam(name="name",required = false)  String name,
        @RequestParam(name="cardType",required = false)  String cardType,
        @RequestParam(name="idCard",required = false)  String idCard,
        @RequestParam(name="mobileNumber",required = false)  String mobileNumber,
        @RequestParam(name="registerState",required = false)  List<String> registerState,
        @RequestParam(name="faceSignType",required = false)  Integer faceSignType ,    @ApiIgnore Page page) {
        try {
            // The same Page instance goes to the proxy and then into JsonPageObject, so any paging
            // data the proxy sets on it during the query is what the response carries.
            List< ListRegisterInfoResponse> jsonValue = registerInfoControllerProxy.listRegisterInfo(planId,majorId,registerWay,name,cardType,idCard,mobileNumber,registerState,faceSignType,page);
            return new JsonPageObject(page, jsonValue);
        } catch (JsonException e) {
            // The error is returned rather than thrown, so the client receives a normal JSON body
            // holding the exception's data, code and message.
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Takes no parameters; the proxy supplies the whole plan and major tree in one list.
     */
    @GetMapping("/module/registerInfo/listPlanMajorInfo")
    @ApiOperation("招生单位和专业两级联动查询")
    @ModelOperate(name="招生单位和专业两级联动查询")
    @ApiParamRequest(value = {

    })
    public JsonObject listPlanMajorInfo() {
        try {
            List<ListPlanMajorInfoResponse> jsonValue = registerInfoControllerProxy.listPlanMajorInfo();
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * registerIds is required, so Spring rejects a request without it before this method runs.
     * Repeated or comma-separated values both bind to the list.
     */
    @DeleteMapping("/module/registerInfo/deleteByIds")
    @ApiOperation("报名信息删除")
    @ModelOperate(name="报名信息删除")
    @ApiParamRequest(value = {
        @ApiField(name="registerIds",value = "报名ids",paramType = "query")
    })
    public JsonObject delete(
        @RequestParam(name="registerIds") List<String> registerIds) {
        try {
            DeleteResponse jsonValue = registerInfoControllerProxy.delete(registerIds);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Returns void because the proxy writes the file bytes straight to the response; the mapping
     * only produces octet-stream.
     */
    @GetMapping(value = "/module/registerInfo/downloadTemple",produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    @ApiOperation("下载报名信息导入模板")
    @ModelOperate(name="下载报名信息导入模板")
    @ApiParamRequest(value = {

    })
    public void downloadTemple(HttpServletRequest request, HttpServletResponse response) {
        try {
            registerInfoControllerProxy.downloadTemple(request, response);
        } catch (JsonException e) {
            // Wrapped in an unchecked exception because this void method has no JSON body to
            // return. The failure therefore goes to Spring's exception handling instead of
            // becoming a JsonObject.
            throw new RuntimeException(e);
        }
    }

    @PostMapping("/module/registerInfo/importRegisterInfo")
    @ApiOperation("导入报名信息和报读材料")
    @ModelOperate(name="导入报名信息和报读材料")
    @ApiParamRequest(value = {

    })
    public JsonObject importRegisterInfo(
         MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        try {
            // Whatever the import returns, including any per-row outcome it reports, is wrapped as
            // the success body.
            return new JsonObject(registerInfoControllerProxy.importRegisterInfo(file, request, response));
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Uses the same optional filters as listRegisterInfo but has no Page, so the proxy gets the
     * full filter set and the servlet response to write the roster into.
     */
    @GetMapping("/module/registerInfo/exportRoster")
    @ApiOperation("导出花名册")
    @ModelOperate(name="导出花名册")
    @ApiParamRequest(value = {
        @ApiField(name="planId",value = "招生单位",paramType = "query"),
        @ApiField(name="majorId",value = "专业id",paramType = "query"),
        @ApiField(name="registerWay",value = "报名方式",paramType = "query"),
        @ApiField(name="name",value = "姓名",paramType = "query"),
        @ApiField(name="cardType",value = "证件类型",paramType = "query"),
        @ApiField(name="idCard",value = "身份证号",paramType = "query"),
        @ApiField(name="mobileNumber",value = "手机号",paramType = "query"),
        @ApiField(name="registerState",value = "报名状态",paramType = "query"),
        @ApiField(name="faceSignType", value = "面签方式", paramType = "query")
    })
    public JsonObject exportRoster(
        @RequestParam(name="planId",required = false)  String planId,
        @RequestParam(name="majorId",required = false)  String majorId,
        @RequestParam(name="registerWay",required = false)  String registerWay,
        @RequestParam(name="name",required = false)  String name,
        @RequestParam(name="cardType",required = false)  String cardType,
        @RequestParam(name="idCard",required = false)  String idCard,
        @RequestParam(name="mobileNumber",required = false)  String mobileNumber,
        @RequestParam(name="registerState",required = false)  List<String> registerState,
        @RequestParam(name="faceSignType",required = false)  Integer faceSignType, HttpServletRequest request,HttpServletResponse response) {
        try {
            ExportRosterResponse jsonValue = registerInfoControllerProxy.exportRoster(planId,majorId,registerWay,name,cardType,idCard,mobileNumber,registerState, faceSignType, request,response);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Declares octet-stream as its only producible type, so a successful call is expected to write
     * the file through the response. This is why the catch below must clear that restriction
     * before a JSON error can be written.
     */
    @GetMapping(value = "/module/registerInfo/exportRegister",produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    @ApiOperation("导出报名登记表")
    @ModelOperate(name="导出报名登记表")
    @ApiParamRequest(value = {
        @ApiField(name="registerId",value = "报名id",paramType = "query")
    })
    public JsonObject exportRegister(
        @RequestParam(name="registerId") String registerId, HttpServletRequest request, HttpServletResponse response) {
        try {
            // The proxy gets the response to write to and also returns an object, which is wrapped
            // as the body when no exception occurs.
            ExportRegisterResponse jsonValue = registerInfoControllerProxy.exportRegister(registerId,request,response);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            // Drop the octet-stream restriction so the error body can be written as JSON.
            request.removeAttribute(HandlerMapping.PRODUCIBLE_MEDIA_TYPES_ATTRIBUTE);
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Takes the same single registerId as exportRegister but declares no produces type, so its
     * catch returns the JSON error without touching request attributes.
     */
    @GetMapping("/module/registerInfo/exportRegisters")
    @ApiOperation("报名登记表")
    @ModelOperate(name="导出报名登记表")
    @ApiParamRequest(value = {
        @ApiField(name="registerId",value = "报名id",paramType = "query")
    })
    public JsonObject exportRegisters(
        @RequestParam(name="registerId") String registerId, HttpServletRequest request, HttpServletResponse response) {
        try {
            ExportRegisterResponses jsonValue = registerInfoControllerProxy.exportRegisters(registerId,request,response);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Adds batchId and batchCode to the list filters. Parameters bind by name, so their order in
     * this signature has no effect. The call below follows the proxy's order instead, with batchId
     * before batchCode.
     */
    @GetMapping("/module/registerInfo/listHistoryRegisterInfo")
    @ApiOperation("历史报名信息列表")
    @ModelOperate(name="历史报名信息列表")
    @ApiParamRequest(value = {
        @ApiField(name="planId",value = "招生单位",paramType = "query"),
        @ApiField(name="majorId",value = "专业id",paramType = "query"),
        @ApiField(name="registerWay",value = "报名方式",paramType = "query"),
        @ApiField(name="name",value = "姓名",paramType = "query"),
        @ApiField(name="cardType",value = "证件类型",paramType = "query"),
        @ApiField(name="idCard",value = "身份证号",paramType = "query"),
        @ApiField(name="mobileNumber",value = "手机号",paramType = "query"),
        @ApiField(name="registerState",value = "报名状态",paramType = "query"),
        @ApiField(name="faceSignType", value = "面签方式", paramType = "query"),
        @ApiField(name="batchId", value = "批次id", paramType = "query"),
        @ApiField(name="batchCode", value = "批次编号", paramType = "query"),
    })
    public JsonObject listHistoryRegisterInfo(
        @RequestParam(name="planId",required = false)  String planId,
        @RequestParam(name="batchCode",required = false)  String batchCode,
        @RequestParam(name="majorId",required = false)  String majorId,
        @RequestParam(name="registerWay",required = false)  String registerWay,
        @RequestParam(name="name",required = false)  String name,
        @RequestParam(name="cardType",required = false)  String cardType,
        @RequestParam(name="idCard",required = false)  String idCard,
        @RequestParam(name="mobileNumber",required = false)  String mobileNumber,
        @RequestParam(name="registerState",required = false)  List<String> registerState,
        @RequestParam(name="faceSignType",required = false)  Integer faceSignType,
        @RequestParam(name="batchId",required = false)  String batchId,
          @ApiIgnore Page page) {
        try {
            List< ListHistoryRegisterInfoResponse> jsonValue = registerInfoControllerProxy.listHistoryRegisterInfo(planId,majorId,registerWay,name,cardType,idCard,mobileNumber,registerState,faceSignType,batchId,batchCode,page);
            // As in listRegisterInfo, the Page given to the proxy is the one wrapped into the
            // paged response.
            return new JsonPageObject(page, jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * The token is optional and goes to the proxy unchecked, so a missing value arrives there as
     * null.
     */
    @GetMapping(value = "/module/registerInfo/downloadError",produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    @ApiOperation("下载错误信息")
    @ModelOperate(name = "下载错误信息")
    @ApiParamRequest(value = {
            @ApiField(name="token",value = "",paramType = "query")
    })
    public void downloadError(@RequestParam(name="token", required = false) String token, HttpServletRequest request, HttpServletResponse response) throws JsonException {
        // Not wrapped in try/catch; a JsonException leaves through the throws clause to whatever
        // Spring exception handling applies.
        registerInfoControllerProxy.downloadError(token, request, response);
    }

    @GetMapping("/module/registerInfo/listHistoryBatch")
    @ApiOperation("查询历史批次")
    @ModelOperate(name="查询历史批次")
    @ApiParamRequest(value = {

    })
    public JsonObject listHistoryBatch() {
        try {
            List<ListHistoryBatchResponse> jsonValue = registerInfoControllerProxy.listHistoryBatch();
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * value binds from the query parameter of the same name because it has no annotation. Nothing
     * catches exceptions here, so any failure in AESUtil.encrypt reaches Spring's exception
     * handling.
     */
    @GetMapping("encrypt")
    @ApiOperation("encrypt")
    public JsonObject encrypt(String value) {
        return new JsonObject(AESUtil.encrypt(value));
    }

    /**
     * Delegates straight to RegisterService and returns an empty JsonObject once initIdCard
     * completes. An exception propagates uncaught, since there is no JsonException handling here.
     */
    @GetMapping("initIdCard")
    @ApiOperation("initIdCard")
    public JsonObject initIdCard( ) {
        registerService.initIdCard();
        return new JsonObject();
    }

}
