/*
 * Exposes the student module as GET endpoints that each return a JsonObject envelope. Seven
 * handlers pass their query parameters unchanged to the injected StudentControllerProxy and wrap
 * what it returns, while generateStudentNum calls StudentService directly. Each proxy-backed
 * handler catches JsonException and copies its data, code and message into an error envelope, so
 * those failures reach the client as an ordinary JSON body instead of propagating. The two list
 * handlers give one Page to the proxy and then wrap that same Page in a JsonPageObject, and the
 * two export handlers also pass the servlet request and response through.
 */
package com.belvefen.module.student.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.student.service.StudentService;
import com.belvefen.module.student.web.json.pack1.ListBatchInfoResponse;
import com.belvefen.module.student.web.json.pack2.ListStudentResponse;
import com.belvefen.module.student.web.json.pack3.ExportStudentByIdCardResponse;
import com.belvefen.module.student.web.json.pack4.ExportStudentExamineeNumResponse;
import com.belvefen.module.student.web.json.pack5.ListBatchResponse;
import com.belvefen.module.student.web.json.pack6.ListHistoryStudentResponse;
import com.belvefen.module.student.web.json.pack7.GetInfoResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生信息管理
 *
 */
@RestController
@RequestMapping
@Api(tags = "新生管理")
@ModelResource("新生管理")
public class StudentController {

    /**
     * Set once by the constructor and used by seven of the eight handlers; it is the only route
     * here to the list, export and lookup logic.
     */
    private StudentControllerProxy studentControllerProxy;

    /**
     * Field-injected, unlike the proxy, and used only by generateStudentNum.
     */
    @Autowired
    private StudentService studentService;

    /**
     * Because the proxy comes in through the constructor, the controller cannot be created unless
     * a StudentControllerProxy bean is available.
     */
    @Autowired
    public StudentController(StudentControllerProxy studentControllerProxy) {
        this.studentControllerProxy = studentControllerProxy;
    }

    /**
     * 招生批次单位专业三级联动
     */
    @GetMapping("/module/student/listBatchInfo")
    @ApiOperation(value = "招生批次单位专业三级联动")
    @ModelOperate(name = "招生批次单位专业三级联动")
    @ApiParamRequest({})
    public JsonObject listBatchInfo() {
        // Every proxy-backed handler repeats this try/catch shape, so a JsonException thrown from
        // the proxy call becomes a response body rather than leaving the method.
        try {
            // No request input is sent, so the contents of the returned list depend entirely on
            // the proxy.
            List<ListBatchInfoResponse> jsonValue = studentControllerProxy.listBatchInfo();
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * 学生信息管理列表
     */
    @GetMapping("/module/student/listStudent")
    @ApiOperation(value = "学生信息管理列表")
    @ModelOperate(name = "学生信息管理列表")
    @ApiParamRequest({
            // These ApiField entries only document the query parameters for the API description,
            // and their names must match the @RequestParam names below, as all eight currently do.
            @ApiField(name = "majorId", value = "专业id", paramType = "query"),
            @ApiField(name = "batchId", value = "批次id", paramType = "query"),
            @ApiField(name = "planId", value = "招生单位", paramType = "query"),
            @ApiField(name = "name", value = "姓名", paramType = "query"),
            @ApiField(name = "cardType", value = "证件类型", paramType = "query"),
            @ApiField(name = "idCard", value = "身份证号", paramType = "query"),
            @ApiField(name = "mobileNumber", value = "手机号", paramType = "query"),
            @ApiField(name = "studentNum", value = "学号", paramType = "query")
            })
    public JsonObject listStudent(
            @RequestParam(name = "majorId", required = false) String majorId,
            @RequestParam(name = "batchId", required = false) String batchId,
            @RequestParam(name = "planId", required = false) String planId,
            @RequestParam(name = "name", required = false) String name,
            @RequestParam(name = "cardType", required = false) String cardType,
            @RequestParam(name = "idCard", required = false) String idCard,
            @RequestParam(name = "mobileNumber", required = false) String mobileNumber,
            @RequestParam(name = "studentNum", required = false) String studentNum,
            @ApiIgnore Page page) {
        // All eight filters are optional, so any filter the request omits arrives as null and is
        // forwarded to the proxy as null.
        try {
            // The eight filters are all Strings passed by position, so swapping two of them would
            // still compile but would send each value to the wrong filter.
            List<ListStudentResponse> jsonValue = studentControllerProxy.listStudent(majorId, batchId, planId, name, cardType, idCard, mobileNumber, studentNum, page);
            // The Page is wrapped only after the proxy call returns, so anything the proxy records
            // on it is sent along with the rows.
            return new JsonPageObject(page, jsonValue);
        } catch (JsonException e) {
            // Only JsonException is caught here; any other exception from the proxy leaves this
            // method unhandled.
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * 导出按照身份号
     */
    @GetMapping("/module/student/exportStudentByIdCard")
    @ApiOperation(value = "导出按照身份号")
    @ModelOperate(name = "导出按照身份号")
    @ApiParamRequest({
            // The same eight documented filters as listStudent; the four filter lists in this
            // class have to be kept in step when a filter is added.
            @ApiField(name = "majorId", value = "专业id", paramType = "query"),
            @ApiField(name = "batchId", value = "批次id", paramType = "query"),
            @ApiField(name = "planId", value = "招生单位", paramType = "query"),
            @ApiField(name = "name", value = "姓名", paramType = "query"),
            @ApiField(name = "cardType", value = "证件类型", paramType = "query"),
            @ApiField(name = "idCard", value = "身份证号", paramType = "query"),
            @ApiField(name = "mobileNumber", value = "手机号", paramType = "query"),
            @ApiField(name = "studentNum", value = "学号", paramType = "query")
            })
    public JsonObject exportStudentByIdCard(
            @RequestParam(name = "majorId", required = false) String majorId,
            @RequestParam(name = "batchId", required = false) String batchId,
            @RequestParam(name = "planId", required = false) String planId,
            @RequestParam(name = "name", required = false) String name,
            @RequestParam(name = "cardType", required = false) String cardType,
            @RequestParam(name = "idCard", required = false) String idCard,
            @RequestParam(name = "mobileNumber", required = false) String mobileNumber,
            @RequestParam(name = "studentNum", required = false) String studentNum,HttpServletRequest request,
            HttpServletResponse response) {
        // Instead of a Page, the raw request and response go to the proxy, so the implementation
        // can read from or work on them directly.
        try {
            ExportStudentByIdCardResponse jsonValue = studentControllerProxy.exportStudentByIdCard(majorId, batchId, planId, name, cardType, idCard, mobileNumber, studentNum, request, response);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * 导出按照考生号
     */
    @GetMapping("/module/student/exportStudentExamineeNum")
    @ApiOperation(value = "导出按照考生号")
    @ModelOperate(name = "导出按照考生号")
    @ApiParamRequest({
            // This filter set is identical to exportStudentByIdCard; the two export endpoints
            // differ only in the proxy method they call and its result type.
            @ApiField(name = "majorId", value = "专业id", paramType = "query"),
            @ApiField(name = "batchId", value = "批次id", paramType = "query"),
            @ApiField(name = "planId", value = "招生单位", paramType = "query"),
            @ApiField(name = "name", value = "姓名", paramType = "query"),
            @ApiField(name = "cardType", value = "证件类型", paramType = "query"),
            @ApiField(name = "idCard", value = "身份证号", paramType = "query"),
            @ApiField(name = "mobileNumber", value = "手机号", paramType = "query"),
            @ApiField(name = "studentNum", value = "学号", paramType = "query")
            })
    public JsonObject exportStudentExamineeNum(
            @RequestParam(name = "majorId", required = false) String majorId,
            @RequestParam(name = "batchId", required = false) String batchId,
            @RequestParam(name = "planId", required = false) String planId,
            @RequestParam(name = "name", required = false) String name,
            @RequestParam(name = "cardType", required = false) String cardType,
            @RequestParam(name = "idCard", required = false) String idCard,
            @RequestParam(name = "mobileNumber", required = false) String mobileNumber,
            @RequestParam(name = "studentNum", required = false) String studentNum,HttpServletRequest request,
            HttpServletResponse response) {
        try {
            // The arguments follow the interface order exactly; as in listStudent, a swapped
            // String filter would compile without any error.
            ExportStudentExamineeNumResponse jsonValue = studentControllerProxy.exportStudentExamineeNum(majorId, batchId, planId, name, cardType, idCard, mobileNumber, studentNum, request, response);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * 查询招生批次
     */
    @GetMapping("/module/student/listBatch")
    @ApiOperation(value = "查询招生批次")
    @ModelOperate(name = "查询招生批次")
    @ApiParamRequest({})
    public JsonObject listBatch() {
        try {
            // Takes no input, like listBatchInfo, but returns ListBatchResponse elements.
            List<ListBatchResponse> jsonValue = studentControllerProxy.listBatch();
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * 历史学生信息管理列表
     */
    @GetMapping("/module/student/listHistoryStudent")
    @ApiOperation(value = "历史学生信息管理列表")
    @ModelOperate(name = "历史学生信息管理列表")
    @ApiParamRequest({
            // The same filters as listStudent; this handler differs only in the proxy method it
            // calls and the element type it gets back.
            @ApiField(name = "majorId", value = "专业id", paramType = "query"),
            @ApiField(name = "batchId", value = "批次id", paramType = "query"),
            @ApiField(name = "planId", value = "招生单位", paramType = "query"),
            @ApiField(name = "name", value = "姓名", paramType = "query"),
            @ApiField(name = "cardType", value = "证件类型", paramType = "query"),
            @ApiField(name = "idCard", value = "身份证号", paramType = "query"),
            @ApiField(name = "mobileNumber", value = "手机号", paramType = "query"),
            @ApiField(name = "studentNum", value = "学号", paramType = "query")
            })
    public JsonObject listHistoryStudent(
            @RequestParam(name = "majorId", required = false) String majorId,
            @RequestParam(name = "batchId", required = false) String batchId,
            @RequestParam(name = "planId", required = false) String planId,
            @RequestParam(name = "name", required = false) String name,
            @RequestParam(name = "cardType", required = false) String cardType,
            @RequestParam(name = "idCard", required = false) String idCard,
            @RequestParam(name = "mobileNumber", required = false) String mobileNumber,
            @RequestParam(name = "studentNum", required = false) String studentNum,
            @ApiIgnore Page page) {
        try {
            List<ListHistoryStudentResponse> jsonValue = studentControllerProxy.listHistoryStudent(majorId, batchId, planId, name, cardType, idCard, mobileNumber, studentNum, page);
            // As in listStudent, the page is wrapped after the proxy call, so its state matches
            // the history rows that were returned.
            return new JsonPageObject(page, jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * 查询基本信息
     */
    @GetMapping("/module/student/getInfo")
    @ApiOperation(value = "查询基本信息")
    @ModelOperate(name = "查询基本信息")
    @ApiParamRequest({
            // studentId is documented here and is required below, so Spring rejects a request
            // without it before getInfo runs.
            @ApiField(name = "studentId", value = "报名id", paramType = "query")
            })
    public JsonObject getInfo(
            @RequestParam(name = "studentId") String studentId) {
        try {
            // The id is forwarded unchanged, and the proxy reports an outcome either as its return
            // value or as a JsonException that is converted below.
            GetInfoResponse jsonValue = studentControllerProxy.getInfo(studentId);
            return new JsonObject(jsonValue);
        } catch (JsonException e) {
            JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
            return jsonObject;
        }
    }

    /**
     * 生成学号
     */
    @GetMapping("/module/student/generateStudentNum")
    @ApiOperation(value = "生成学号")
    @ModelOperate(name = "生成学号")
    @ApiParamRequest({
            // registerId uses the default required setting of @RequestParam, so a request without
            // it is rejected before the service is called.
            @ApiField(name = "registerId", value = "registerId", paramType = "query")
            })
    public JsonObject generateStudentNum(
            @RequestParam(name = "registerId") String registerId) {
        // This handler bypasses the proxy and has no try/catch, so any exception from the service,
        // JsonException included, is not turned into an error envelope here.
        String studentNum = studentService.generateStudentNum(registerId);
        // The generated number string becomes the data of the envelope.
        return new JsonObject(studentNum);
    }

}
