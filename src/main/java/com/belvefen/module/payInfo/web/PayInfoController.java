/*
 * REST endpoints for payment management: listing current and historical payment status, sending
 * payment notices, exporting a spreadsheet, fetching table headers and marking a sync as failed.
 * Each handler only unpacks request parameters and delegates to the injected
 * PayInfoControllerProxy. When the proxy throws a JsonException, the list, notice and header
 * handlers turn it into a JsonObject carrying its data, code and message, so clients get the error
 * in an ordinary JSON reply. The export handler instead rethrows the failure wrapped in a
 * RuntimeException, and updateSyncFail catches nothing.
 */
package com.belvefen.module.payInfo.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.payInfo.web.json.pack1.ListCurrentPayInfoResponse;
import com.belvefen.module.payInfo.web.json.pack2.ListHistoryPayInfoResponse;
import com.belvefen.module.payInfo.web.json.pack5.PayheadResponse;
import com.belvefen.module.payInfo.web.model.SendPayCallModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * RequestMapping has no path, so each handler's mapping carries the full /module/payInfo/... path.
 * ModelResource and ModelOperate repeat the same labels used for the Swagger docs.
 */
@RestController
@RequestMapping
@Api(tags = "缴费管理")
@ModelResource("缴费管理")
public class PayInfoController {
    /**
     * The only collaborator; all of the payment logic sits behind this interface.
     */
    private PayInfoControllerProxy payInfoControllerProxy;

    /**
     * Constructor injection, so the controller cannot be created without a proxy.
     */
    @Autowired
    public PayInfoController(PayInfoControllerProxy payInfoControllerProxy) {
        this.payInfoControllerProxy = payInfoControllerProxy;
    }

    /**
     * Every filter is optional, and a filter missing from the query string reaches the proxy as
     * null. Page is hidden from the API docs and resolved by the framework.
     */
    @GetMapping( value = "/module/payInfo/listCurrentPayInfo")
    @ApiOperation(value = "当前批次缴费情况列表查询")
    @ModelOperate(name = "当前批次缴费情况列表查询")
    @ApiParamRequest({
            @ApiField(name = "majorId", value = "专业id", paramType = "query"),
            @ApiField(name = "name", value = "姓名", paramType = "query"),
            @ApiField(name = "cardType", value = "证件类型", paramType = "query"),
            @ApiField(name ="idCard", value="身份证号", paramType="query"),
            @ApiField(name ="mobileNumber", value="手机号", paramType="query"),
            @ApiField(name = "payState", value = "缴费状态", paramType = "query")
    }
    )

    public JsonObject listCurrentPayInfo(
            @RequestParam(name = "majorId",required = false) String majorId,
            @RequestParam(name = "name",required = false) String name,
            @RequestParam(name = "cardType",required = false) String cardType,
            @RequestParam(name = "idCard",required = false) String idCard,
            @RequestParam(name ="mobileNumber",required = false) String mobileNumber,
            @RequestParam(name = "payState",required = false) String payState,
            @ApiIgnore Page page){
        try {
            List<ListCurrentPayInfoResponse> jsonValue = payInfoControllerProxy.listCurrentPayInfo(majorId, name, cardType, idCard, mobileNumber,payState,page);
            // The same Page instance given to the proxy is used to build the reply, so the
            // response reflects the page state the proxy worked with.
            return new JsonPageObject(page,jsonValue);
        } catch (JsonException e) {
            // The error path keeps the exception's data, code and message in a normal JSON reply
            // instead of letting the exception propagate.
            JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Takes the same optional filters as the current list, plus an optional batchId that is passed
     * to the proxy after payState.
     */
    @GetMapping( value = "/module/payInfo/listHistoryPayInfo")
    @ApiOperation(value = "历史缴费情况列表查询")
    @ModelOperate(name = "历史缴费情况列表查询")
    @ApiParamRequest({
            @ApiField(name = "majorId", value = "专业id", paramType = "query"),
            @ApiField(name = "name", value = "姓名", paramType = "query"),
            @ApiField(name = "cardType", value = "证件类型", paramType = "query"),
            @ApiField(name ="idCard", value="身份证号", paramType="query"),
            @ApiField(name ="mobileNumber", value="手机号", paramType="query"),
            @ApiField(name = "payState", value = "缴费状态", paramType = "query"),
            @ApiField(name = "batchId", value = "批次id", paramType = "query")
    }
    )

    public JsonObject listHistoryPayInfo(
            @RequestParam(name = "majorId",required = false) String majorId,
            @RequestParam(name = "name",required = false) String name,
            @RequestParam(name = "cardType",required = false) String cardType,
            @RequestParam(name = "idCard",required = false) String idCard,
            @RequestParam(name ="mobileNumber",required = false) String mobileNumber,
            @RequestParam(name = "payState",required = false) String payState,
            @RequestParam(name = "batchId",required = false) String batchId,
            @ApiIgnore Page page){
        try {
            List<ListHistoryPayInfoResponse> jsonValue = payInfoControllerProxy.listHistoryPayInfo(majorId, name, cardType, idCard, mobileNumber,payState,batchId,page);
            return new JsonPageObject(page,jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
            return jsonObject;
        }
    }

    @PostMapping( value = "/module/payInfo/sendPayCall")
    @ApiOperation(value = "发送缴费通知")
    @ModelOperate(name = "发送缴费通知")
    @ApiParamRequest(
            @ApiField(name = "registerIds", value = "报名ids", paramType = "query")
    )
    public JsonObject sendPayCall(SendPayCallModel sendPayCallModel){
        try {
            return new JsonObject(payInfoControllerProxy.sendPayCall(sendPayCallModel));
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Takes the same filters as the current list but no Page. The proxy receives the raw request
     * and response and the handler returns nothing, so any output has to be produced through the
     * response.
     */
    @GetMapping(value = "/module/payInfo/exportPayInfo")
    @ApiOperation(value = "导出缴费情况")
    @ModelOperate(name = "导出缴费情况")
    @ApiParamRequest({
            @ApiField(name = "majorId", value = "专业id", paramType = "query"),
            @ApiField(name = "name", value = "姓名", paramType = "query"),
            @ApiField(name = "cardType", value = "证件类型", paramType = "query"),
            @ApiField(name ="idCard", value="身份证号", paramType="query"),
            @ApiField(name ="mobileNumber", value="手机号", paramType="query"),
            @ApiField(name = "payState", value = "缴费状态", paramType = "query"),
    })
    public void exportPayInfo(
            @RequestParam(name = "majorId",required = false) String majorId,
            @RequestParam(name = "name",required = false) String name,
            @RequestParam(name = "cardType",required = false) String cardType,
            @RequestParam(name = "idCard",required = false) String idCard,
            @RequestParam(name ="mobileNumber",required = false) String mobileNumber,
            @RequestParam(name = "payState",required = false) String payState,
            HttpServletRequest request,HttpServletResponse response) throws Exception {
        try {
            payInfoControllerProxy.exportPayInfo(majorId,name,cardType,idCard,mobileNumber,payState,request,response);
        } catch (JsonException e) {
            // A void download handler has no JSON body to return, so a JsonException is rethrown
            // unchecked and left to the framework's error handling. Other exceptions pass through
            // the throws clause unchanged.
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes no parameters; the proxy's PayheadResponse is wrapped in a JsonObject, and a
     * JsonException becomes an error reply as in the list handlers.
     */
    @GetMapping(value = "/module/payInfo/payhead")
    @ApiOperation(value = "缴费表头")
    @ModelOperate(name = "缴费表头")
    @ApiParamRequest({

    })
    public JsonObject payhead(){
        try {
            PayheadResponse jsonValue = payInfoControllerProxy.payhead();
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
            return jsonObject;
        }
    }

    /**
     * registerId is required, so Spring rejects a request without it before this method runs.
     */
    @PutMapping(value = "/module/payInfo/updateSyncFail")
    @ApiOperation(value = "修改同步为失败")
    @ModelOperate(name = "修改同步为失败")
    @ApiParamRequest({
            @ApiField(name = "registerId", value = "registerId", paramType = "query")
    })
    public JsonObject updateSyncFail(@RequestParam(name = "registerId") String registerId){
        // The state value is fixed at "2" and sent as the proxy's payState argument. There is no
        // exception handling here, so any runtime failure propagates, and the empty JsonObject is
        // returned only when the update completes.
        payInfoControllerProxy.updateSyncState(registerId,"2");
        return new JsonObject();
    }
}
