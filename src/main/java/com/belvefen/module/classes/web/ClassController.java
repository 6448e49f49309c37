/*
 * Exposes the class-assignment workbench as HTTP endpoints under /workbench/class. Each handler
 * binds request parameters, passes them unchanged to ClassControllerProxy, and wraps what comes
 * back. Paged list queries return a JsonPageObject built from the same Page they passed to the
 * proxy. Single results, model operations and the unpaged direction list return a plain
 * JsonObject. Every handler catches JsonException and turns its data, code and message into a
 * JsonObject, so those failures reach the client as a normal response body, while any other
 * exception leaves the handler uncaught.
 */
package com.belvefen.module.classes.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.classes.web.json.pack1.ListClassHistoryResponse;
import com.belvefen.module.classes.web.json.pack12.DistributionTotalResponse;
import com.belvefen.module.classes.web.json.pack13.ReturnAdjustmentResponse;
import com.belvefen.module.classes.web.json.pack14.MajordirectionListResponse;
import com.belvefen.module.classes.web.json.pack15.HeadmasterListResponse;
import com.belvefen.module.classes.web.json.pack17.ListAllClassHistoryResponse;
import com.belvefen.module.classes.web.json.pack18.ListAllClassResponse;
import com.belvefen.module.classes.web.json.pack19.ListAllUnassignedUserResponse;
import com.belvefen.module.classes.web.json.pack2.ListClassResponse;
import com.belvefen.module.classes.web.json.pack20.DistributionAllTotalResponse;
import com.belvefen.module.classes.web.json.pack4.AutoDivisionResponse;
import com.belvefen.module.classes.web.json.pack5.DelClassResponse;
import com.belvefen.module.classes.web.json.pack6.ListUnassignedUserResponse;
import com.belvefen.module.classes.web.json.pack7.ListClassUserResponse;
import com.belvefen.module.classes.web.json.pack8.ListClassUserNoAssignedResponse;
import com.belvefen.module.classes.web.json.pack9.DelClassUserResponse;
import com.belvefen.module.classes.web.model.AddClassModel;
import com.belvefen.module.classes.web.model.BatchClassUserModel;
import com.belvefen.module.classes.web.model.SetUpHeadmasterModel;
import com.belvefen.module.classes.web.model.SubmitClassModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 分班管理接口发布控制器
 */
@RestController
@RequestMapping
@Api(tags="班级管理")
@ModelResource(value="班级管理")
public class ClassController{

	/**
	 * The only collaborator. Every endpoint forwards to it, and it is assigned once in the
	 * constructor, so all requests share the same proxy and the controller itself keeps no
	 * per-request state.
	 */
	private ClassControllerProxy classControllerProxy;

	/**
	 * Constructor injection means Spring supplies the proxy while building the controller, so the
	 * field is set before any request can reach a handler.
	 */
	@Autowired
	public ClassController(ClassControllerProxy classControllerProxy){
		this.classControllerProxy = classControllerProxy;
	}

	/**
	 * Pages through classes for a given batch. Every filter is optional, and an absent parameter
	 * reaches the proxy as null. classNo is bound and forwarded even though the ApiParamRequest
	 * list does not declare it, so callers can send it but the generated docs do not show it.
	 */
	@GetMapping("/workbench/class/listClassHistory")
	@ApiOperation(value="历史批次新生分班信息")
	@ModelOperate(name="历史批次新生分班信息")
	@ApiParamRequest({
		@ApiField(name = "className", value = "班级名称", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "headmaster", value = "班主任", paramType = "query"),
		@ApiField(name = "batchId", value = "批次id", paramType = "query") 
	})
	public JsonObject listClassHistory (
			@RequestParam(name="className", required=false) String className,
			@RequestParam(name="classNo", required=false) String classNo,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="headmaster", required=false) String headmaster,
			@RequestParam(name="batchId", required=false) String batchId ,
			@ApiIgnore Page page) {
		try {
			// Page is hidden from Swagger by @ApiIgnore and resolved from the request by the
			// framework. The same instance goes to the proxy and then into JsonPageObject, so
			// whatever paging state it holds after the query is what the response reports.
			List<ListClassHistoryResponse> jsonValue =classControllerProxy.listClassHistory(className, classNo, majorId, headmaster, batchId, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			// The error body uses the three-argument constructor with the exception's data, code
			// and message, instead of the one-argument success form. Only JsonException is caught
			// here, so any other failure propagates out of the handler.
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Same filters as listClassHistory, minus batchId, and forwarded in the same order. No batch
	 * identifier is sent, so which batch counts as current is left to the proxy.
	 */
	@GetMapping("/workbench/class/listClass")
	@ApiOperation(value="当前批次新生分班信息")
	@ModelOperate(name="当前批次新生分班信息")
	@ApiParamRequest({
		@ApiField(name = "className", value = "班级名称", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "headmaster", value = "班主任", paramType = "query") 
	})
	public JsonObject listClass (
			@RequestParam(name="className", required=false) String className,
			@RequestParam(name="classNo", required=false) String classNo,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="headmaster", required=false) String headmaster,
			@ApiIgnore Page page) {
		try {
			List<ListClassResponse> jsonValue =classControllerProxy.listClass(className, classNo, majorId, headmaster, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	@PostMapping("/workbench/class/addClass")
	@ApiOperation(value="新建班级")
	@ModelOperate(name="新建班级")
	@ApiParamRequest({
		@ApiField(name = "majorId", value = "专业", paramType = "query"),
		@ApiField(name = "majorDirection", value = "专业方向", paramType = "query"),
		@ApiField(name = "gradation", value = "层次", paramType = "query"),
		@ApiField(name = "isThisMajor", value = "学生前置学历是否本专业", paramType = "query") 
	})
	public JsonObject addClass (AddClassModel addClassModel ) {
		try {
			// The proxy result is wrapped directly without a typed local, so its type is fixed
			// only by the proxy's signature.
			return new JsonObject(classControllerProxy.addClass(addClassModel));
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * maxNumber is an Integer rather than an int, so an absent parameter binds to null instead of
	 * failing. That null is forwarded as is, leaving any default to the proxy. A non-numeric value
	 * fails conversion before the body runs, so it never reaches the catch below.
	 */
	@GetMapping("/workbench/class/autoDivision")
	@ApiOperation(value="自动分班")
	@ModelOperate(name="自动分班")
	@ApiParamRequest({
		@ApiField(name = "maxNumber", value = "上限人数", paramType = "query") 
	})
	public JsonObject autoDivision (
			@RequestParam(name="maxNumber", required=false) Integer maxNumber ) {
		try {
			// A single AutoDivisionResponse is wrapped without paging, because the call takes no
			// Page.
			AutoDivisionResponse jsonValue =classControllerProxy.autoDivision(maxNumber);
			return new JsonObject(jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * ids binds a List<String> from either repeated parameters or one comma-separated value; for
	 * example, ids=a,b and ids=a&ids=b both yield [a, b]. With no ids at all the list is null, and
	 * it is passed to the proxy without a check here.
	 */
	@DeleteMapping("/workbench/class/delClass")
	@ApiOperation(value="删除班级")
	@ModelOperate(name="删除班级")
	@ApiParamRequest({
		@ApiField(name = "ids", value = "班级id", paramType = "query") 
	})
	public JsonObject delClass (
			@RequestParam(name="ids", required=false) List<String> ids ) {
		try {
			DelClassResponse jsonValue =classControllerProxy.delClass(ids);
			return new JsonObject(jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * cardType is the only Integer filter. A value that is not a whole number is rejected during
	 * binding, before the try block, so that error does not come back in the JsonException-shaped
	 * body.
	 */
	@GetMapping("/workbench/class/listUnassignedUser")
	@ApiOperation(value="查看未分配新生")
	@ModelOperate(name="查看未分配新生")
	@ApiParamRequest({
		@ApiField(name = "studentNum", value = "学号", paramType = "query"),
		@ApiField(name = "examineeNum", value = "考试号", paramType = "query"),
		@ApiField(name = "name", value = "姓名", paramType = "query"),
		@ApiField(name = "gradation", value = "层次", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "cardType", value = "证件类型", paramType = "query"),
		@ApiField(name = "idCard", value = "证件号码", paramType = "query"),
		@ApiField(name = "mobileNumber", value = "手机号码", paramType = "query") 
	})
	public JsonObject listUnassignedUser (
			@RequestParam(name="studentNum", required=false) String studentNum,
			@RequestParam(name="examineeNum", required=false) String examineeNum,
			@RequestParam(name="name", required=false) String name,
			@RequestParam(name="gradation", required=false) String gradation,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="cardType", required=false) Integer cardType,
			@RequestParam(name="idCard", required=false) String idCard,
			@RequestParam(name="mobileNumber", required=false) String mobileNumber ,
			@ApiIgnore Page page) {
		try {
			// Arguments are passed by position, and most are Strings. Reordering parameters here
			// or in the proxy signature would still compile but would silently swap filters, for
			// example sending name where examineeNum is expected.
			List<ListUnassignedUserResponse> jsonValue =classControllerProxy.listUnassignedUser(studentNum, examineeNum, name, gradation, majorId, cardType, idCard, mobileNumber, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Here classId is optional and comes first in the argument order; when it is omitted, null
	 * goes to the proxy along with the other eight filters.
	 */
	@GetMapping("/workbench/class/listClassUser")
	@ApiOperation(value="查看班级学生")
	@ModelOperate(name="查看班级学生")
	@ApiParamRequest({
		@ApiField(name = "classId", value = "班级id", paramType = "query"),
		@ApiField(name = "studentNum", value = "学号", paramType = "query"),
		@ApiField(name = "examineeNum", value = "考试号", paramType = "query"),
		@ApiField(name = "name", value = "姓名", paramType = "query"),
		@ApiField(name = "gradation", value = "层次", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "cardType", value = "证件类型", paramType = "query"),
		@ApiField(name = "idCard", value = "证件号码", paramType = "query"),
		@ApiField(name = "mobileNumber", value = "手机号码", paramType = "query") 
	})
	public JsonObject listClassUser (
			@RequestParam(name="classId", required=false) String classId,
			@RequestParam(name="studentNum", required=false) String studentNum,
			@RequestParam(name="examineeNum", required=false) String examineeNum,
			@RequestParam(name="name", required=false) String name,
			@RequestParam(name="gradation", required=false) String gradation,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="cardType", required=false) Integer cardType,
			@RequestParam(name="idCard", required=false) String idCard,
			@RequestParam(name="mobileNumber", required=false) String mobileNumber ,
			@ApiIgnore Page page) {
		try {
			// The same positional rule applies: nine filters and then the page, in exactly the
			// order the proxy declares them.
			List<ListClassUserResponse> jsonValue =classControllerProxy.listClassUser(classId, studentNum, examineeNum, name, gradation, majorId, cardType, idCard, mobileNumber, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * classId is the only parameter in this controller without required=false. Spring therefore
	 * rejects a request that lacks it before the handler runs, and that rejection is not a
	 * JsonException, so it does not produce the JSON error body built below.
	 */
	@GetMapping("/workbench/class/listClassUserNoAssigned")
	@ApiOperation(value="分配新生-未分配列表")
	@ModelOperate(name="分配新生-未分配列表")
	@ApiParamRequest({
		@ApiField(name = "studentNum", value = "学号", paramType = "query"),
		@ApiField(name = "examineeNum", value = "考试号", paramType = "query"),
		@ApiField(name = "name", value = "姓名", paramType = "query"),
		@ApiField(name = "gradation", value = "层次", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "cardType", value = "证件类型", paramType = "query"),
		@ApiField(name = "idCard", value = "证件号码", paramType = "query"),
		@ApiField(name = "mobileNumber", value = "手机号码", paramType = "query"),
		@ApiField(name = "classId", value = "班级id", paramType = "query") 
	})
	public JsonObject listClassUserNoAssigned (
			@RequestParam(name="studentNum", required=false) String studentNum,
			@RequestParam(name="examineeNum", required=false) String examineeNum,
			@RequestParam(name="name", required=false) String name,
			@RequestParam(name="gradation", required=false) String gradation,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="cardType", required=false) Integer cardType,
			@RequestParam(name="idCard", required=false) String idCard,
			@RequestParam(name="mobileNumber", required=false) String mobileNumber,
			@RequestParam(name="classId") String classId ,
			@ApiIgnore Page page) {
		try {
			// classId comes after the eight filters here, the reverse of listClassUser, so the two
			// proxy calls are not interchangeable even though they take the same values.
			List<ListClassUserNoAssignedResponse> jsonValue =classControllerProxy.listClassUserNoAssigned(studentNum, examineeNum, name, gradation, majorId, cardType, idCard, mobileNumber, classId, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Takes class-user record ids, bound like delClass's ids: comma-separated or repeated values,
	 * and null when absent.
	 */
	@DeleteMapping("/workbench/class/delClassUser")
	@ApiOperation(value="分配新生-删除")
	@ModelOperate(name="分配新生-删除")
	@ApiParamRequest({
		@ApiField(name = "classUserIds", value = "班级用户id", paramType = "query") 
	})
	public JsonObject delClassUser (
			@RequestParam(name="classUserIds", required=false) List<String> classUserIds ) {
		try {
			// The proxy's DelClassUserResponse is returned whole inside a plain JsonObject.
			DelClassUserResponse jsonValue =classControllerProxy.delClassUser(classUserIds);
			return new JsonObject(jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * A PUT whose SetUpHeadmasterModel is bound from request parameters, not from a body, so
	 * headmasterId and classId must arrive as query or form fields for the model to be populated.
	 */
	@PutMapping("/workbench/class/setUpHeadmaster")
	@ApiOperation(value="配置班主任")
	@ModelOperate(name="配置班主任")
	@ApiParamRequest({
		@ApiField(name = "headmasterId", value = "班主任id", paramType = "query"),
		@ApiField(name = "classId", value = "班级id", paramType = "query") 
	})
	public JsonObject setUpHeadmaster (SetUpHeadmasterModel setUpHeadmasterModel) {
		try {
			return new JsonObject(classControllerProxy.setUpHeadmaster(setUpHeadmasterModel));
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * The whole SubmitClassModel, filled from request parameters, is forwarded in one call, so any
	 * check on the submitted class ids is left to the proxy.
	 */
	@PostMapping("/workbench/class/submitClass")
	@ApiOperation(value="提交班级")
	@ModelOperate(name="提交班级")
	@ApiParamRequest({
		@ApiField(name = "classIds", value = "班级ids", paramType = "query") 
	})
	public JsonObject submitClass (SubmitClassModel submitClassModel ) {
		try {
			return new JsonObject(classControllerProxy.submitClass(submitClassModel));
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * batchId is optional, so a missing value forwards null and what gets totalled is up to the
	 * proxy. The call takes no Page, so the response is a plain JsonObject.
	 */
	@GetMapping("/workbench/class/distributionTotal")
	@ApiOperation(value="分配统计")
	@ModelOperate(name="分配统计")
	@ApiParamRequest({
		@ApiField(name = "batchId", value = "批次id", paramType = "query") 
	})
	public JsonObject distributionTotal (
			@RequestParam(name="batchId", required=false) String batchId ) {
		try {
			DistributionTotalResponse jsonValue =classControllerProxy.distributionTotal(batchId);
			return new JsonObject(jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * classIds bind the same way as delClass's ids. Because this endpoint is mapped to GET,
	 * callers send them as query parameters.
	 */
	@GetMapping("/workbench/class/returnAdjustment")
	@ApiOperation(value="退回调整")
	@ModelOperate(name="退回调整")
	@ApiParamRequest({
		@ApiField(name = "classIds", value = "班级id", paramType = "query") 
	})
	public JsonObject returnAdjustment (
			@RequestParam(name="classIds", required=false) List<String> classIds ) {
		try {
			ReturnAdjustmentResponse jsonValue =classControllerProxy.returnAdjustment(classIds);
			return new JsonObject(jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Returns a list but wraps it in JsonObject rather than JsonPageObject and takes no Page, so
	 * everything the proxy returns for the majorId goes out in one response with no paging fields.
	 */
	@GetMapping("/workbench/class/majordirectionList")
	@ApiOperation(value="专业方向列表")
	@ModelOperate(name="专业方向列表")
	@ApiParamRequest({
		@ApiField(name = "majorId", value = "专业编码", paramType = "query") 
	})
	public JsonObject majordirectionList (
			@RequestParam(name="majorId", required=false) String majorId ) {
		try {
			List<MajordirectionListResponse> jsonValue =classControllerProxy.majordirectionList(majorId);
			return new JsonObject(jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Five optional text filters plus Page, all passed by position. Because orgName, name,
	 * headmasterNo, mobilePhone and orgCode are all Strings, their order must match the proxy's
	 * signature or they would be swapped silently.
	 */
	@GetMapping("/workbench/class/headmasterList")
	@ApiOperation(value="班主任列表")
	@ModelOperate(name="班主任列表")
	@ApiParamRequest({
		@ApiField(name = "orgName", value = "招生单位名称", paramType = "query"),
		@ApiField(name = "name", value = "班主任姓名", paramType = "query"),
		@ApiField(name = "headmasterNo", value = "班主任编号", paramType = "query"),
		@ApiField(name = "mobilePhone", value = "班主任手机号", paramType = "query"),
		@ApiField(name = "orgCode", value = "招生单位code", paramType = "query") 
	})
	public JsonObject headmasterList (
			@RequestParam(name="orgName", required=false) String orgName,
			@RequestParam(name="name", required=false) String name,
			@RequestParam(name="headmasterNo", required=false) String headmasterNo,
			@RequestParam(name="mobilePhone", required=false) String mobilePhone,
			@RequestParam(name="orgCode", required=false) String orgCode ,
			@ApiIgnore Page page) {
		try {
			List<HeadmasterListResponse> jsonValue =classControllerProxy.headmasterList(orgName, name, headmasterNo, mobilePhone, orgCode, page);
			// The page instance bound above travels into the response exactly as in the other
			// paged lists.
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * BatchClassUserModel is bound from request parameters and carries the selected student ids
	 * and the target class id. The proxy result is wrapped without a typed local, as in addClass.
	 */
	@PostMapping("/workbench/class/batchClassUser")
	@ApiOperation(value="批量选择新生")
	@ModelOperate(name="批量选择新生")
	@ApiParamRequest({
		@ApiField(name = "ids", value = "新生id", paramType = "query"),
		@ApiField(name = "classId", value = "班级id", paramType = "query") 
	})
	public JsonObject batchClassUser (BatchClassUserModel batchClassUserModel) {
		try {
			return new JsonObject(classControllerProxy.batchClassUser(batchClassUserModel));
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Same binding, filters and argument order as listClassHistory, including the undeclared
	 * classNo. Only the proxy method and the response element type differ, so a filter added to
	 * one endpoint is not picked up by the other.
	 */
	@GetMapping("/workbench/class/listAllClassHistory")
	@ApiOperation(value="历史批次新生分班信息-全部")
	@ModelOperate(name="历史批次新生分班信息-全部")
	@ApiParamRequest({
		@ApiField(name = "className", value = "班级名称", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "headmaster", value = "班主任", paramType = "query"),
		@ApiField(name = "batchId", value = "批次id", paramType = "query") 
	})
	public JsonObject listAllClassHistory (
			@RequestParam(name="className", required=false) String className,
			@RequestParam(name="classNo", required=false) String classNo,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="headmaster", required=false) String headmaster,
			@RequestParam(name="batchId", required=false) String batchId ,
			@ApiIgnore Page page) {
		try {
			List<ListAllClassHistoryResponse> jsonValue =classControllerProxy.listAllClassHistory(className, classNo, majorId, headmaster, batchId, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Mirrors listClass parameter for parameter, differing only in the proxy method and the
	 * element type.
	 */
	@GetMapping("/workbench/class/listAllClass")
	@ApiOperation(value="当前批次新生分班信息-全部")
	@ModelOperate(name="当前批次新生分班信息-全部")
	@ApiParamRequest({
		@ApiField(name = "className", value = "班级名称", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "headmaster", value = "班主任", paramType = "query") 
	})
	public JsonObject listAllClass (
			@RequestParam(name="className", required=false) String className,
			@RequestParam(name="classNo", required=false) String classNo,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="headmaster", required=false) String headmaster,
			@ApiIgnore Page page) {
		try {
			// As in listClass, no batch is passed, so the proxy decides which batch these rows
			// come from.
			List<ListAllClassResponse> jsonValue =classControllerProxy.listAllClass(className, classNo, majorId, headmaster, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Mirrors listUnassignedUser, with the same eight filters in the same order and the same
	 * Integer binding for cardType.
	 */
	@GetMapping("/workbench/class/listAllUnassignedUser")
	@ApiOperation(value="查看未分配新生-全部")
	@ModelOperate(name="查看未分配新生-全部")
	@ApiParamRequest({
		@ApiField(name = "studentNum", value = "学号", paramType = "query"),
		@ApiField(name = "examineeNum", value = "考试号", paramType = "query"),
		@ApiField(name = "name", value = "姓名", paramType = "query"),
		@ApiField(name = "gradation", value = "层次", paramType = "query"),
		@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "cardType", value = "证件类型", paramType = "query"),
		@ApiField(name = "idCard", value = "证件号码", paramType = "query"),
		@ApiField(name = "mobileNumber", value = "手机号码", paramType = "query") 
	})
	public JsonObject listAllUnassignedUser (
			@RequestParam(name="studentNum", required=false) String studentNum,
			@RequestParam(name="examineeNum", required=false) String examineeNum,
			@RequestParam(name="name", required=false) String name,
			@RequestParam(name="gradation", required=false) String gradation,
			@RequestParam(name="majorId", required=false) String majorId,
			@RequestParam(name="cardType", required=false) Integer cardType,
			@RequestParam(name="idCard", required=false) String idCard,
			@RequestParam(name="mobileNumber", required=false) String mobileNumber ,
			@ApiIgnore Page page) {
		try {
			// Positional forwarding again: studentNum through mobileNumber, then page. The order
			// has to match the proxy's listAllUnassignedUser signature.
			List<ListAllUnassignedUserResponse> jsonValue =classControllerProxy.listAllUnassignedUser(studentNum, examineeNum, name, gradation, majorId, cardType, idCard, mobileNumber, page);
			return new JsonPageObject(page, jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Mirrors distributionTotal. batchId is optional and is forwarded as null when absent, and the
	 * result is wrapped unpaged.
	 */
	@GetMapping("/workbench/class/distributionAllTotal")
	@ApiOperation(value="分配统计-全部")
	@ModelOperate(name="分配统计-全部")
	@ApiParamRequest({
		@ApiField(name = "batchId", value = "批次id", paramType = "query") 
	})
	public JsonObject distributionAllTotal (
			@RequestParam(name="batchId", required=false) String batchId ) {
		try {
			// A single DistributionAllTotalResponse is returned in a plain JsonObject, and
			// failures take the same JsonException path as every other handler.
			DistributionAllTotalResponse jsonValue =classControllerProxy.distributionAllTotal(batchId);
			return new JsonObject(jsonValue);
		}catch(JsonException jsonException) {
			JsonObject jsonObject = new JsonObject(jsonException.getData(), jsonException.getCode(), jsonException.getMessage());
			return jsonObject;
		}
	}
}
