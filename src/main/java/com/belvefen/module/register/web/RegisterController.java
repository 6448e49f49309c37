/*
 * Exposes the student registration endpoints under /module/register as a REST controller with no
 * logic of its own. Each handler forwards its request parameters or bound model to the injected
 * RegisterControllerProxy and wraps the result in a JsonObject. Most handlers catch the
 * JsonException the proxy may throw and rebuild its data, code and message as an ordinary
 * JsonObject, so failures reach the client as a normal response body rather than an exception. The
 * last three handlers skip that wrapping: two call proxy methods that declare no checked
 * exception, and the final one reads the logged-in user directly. Apart from the proxy reference,
 * nothing is kept between requests.
 */
package com.belvefen.module.register.web;

import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.register.web.json.pack1.GetCurrentBatchResponse;
import com.belvefen.module.register.web.json.pack10.ListHistoryRegisterResponse;
import com.belvefen.module.register.web.json.pack11.UndefinedResponse;
import com.belvefen.module.register.web.json.pack13.SendStudentRegisterResponse;
import com.belvefen.module.register.web.json.pack2.GetStudentRegisterResponse;
import com.belvefen.module.register.web.json.pack4.GetBaseInfoResponse;
import com.belvefen.module.register.web.json.pack5.ListPlanInfoResponse;
import com.belvefen.module.register.web.json.pack6.GetBaseInfoFileResponse;
import com.belvefen.module.register.web.json.pack9.CheckIdCardResponse;
import com.belvefen.module.register.web.model.CheckRegisterModel;
import com.belvefen.module.register.web.model.SaveBaseInfoFileModel;
import com.belvefen.module.register.web.model.SaveBaseInfoModel;
import com.belvefen.module.register.web.model.SubmitAuditModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Registered as a Spring REST controller with an empty RequestMapping, so every route below
 * carries its full path; the Api and ModelResource annotations group these operations under one
 * label.
 */
@RestController
@RequestMapping
@Api(tags = "报名信息")
@ModelResource("报名信息")
public class RegisterController {
	/**
	 * The only collaborator, set once by the constructor and shared by every request, since Spring
	 * controllers are singletons by default; the proxy implementation therefore sees concurrent
	 * calls.
	 */
	private RegisterControllerProxy registerControllerProxy;

	/**
	 * Constructor injection lets Spring supply whichever bean implements the proxy interface; this
	 * is the only place the field is assigned.
	 */
	@Autowired
	public RegisterController(RegisterControllerProxy registerControllerProxy) {
		this.registerControllerProxy = registerControllerProxy;
	}

	/**
	 * Takes no parameters; which batch counts as current is decided entirely by the proxy.
	 */
	@GetMapping("/module/register/getCurrentBatch")
	@ApiOperation(value = "当前招生季")
	@ApiParamRequest({})
	public JsonObject getCurrentBatch() {
		try {
			GetCurrentBatchResponse jsonValue = registerControllerProxy.getCurrentBatch();
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * batchId is required, so Spring rejects a request without it before this method runs.
	 */
	@GetMapping("/module/register/getStudentRegister")
	@ApiOperation(value = "报名概览")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query") })
	public JsonObject getStudentRegister(@RequestParam(name = "batchId") String batchId) {
		try {
			GetStudentRegisterResponse jsonValue = registerControllerProxy.getStudentRegister(batchId);
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * There is no RequestParam here: Spring binds the parameters listed in the Swagger fields onto
	 * SaveBaseInfoModel by property name, and an absent parameter leaves that property at its
	 * default.
	 */
	@PostMapping("/module/register/saveBaseInfo")
	@ApiOperation(value = "基本信息维护")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query"),
			@ApiField(name = "headImage", value = "头像", paramType = "query"),
			@ApiField(name = "name", value = "姓名", paramType = "query"),
			@ApiField(name = "cardType", value = "证件类型", paramType = "query"),
			@ApiField(name = "idCard", value = "证件号", paramType = "query"),
			@ApiField(name = "birthday", value = "生日", paramType = "query"),
			@ApiField(name = "gender", value = "性别", paramType = "query"),
			@ApiField(name = "political", value = "政治面貌", paramType = "query"),
			@ApiField(name = "nationality", value = "民族", paramType = "query"),
			@ApiField(name = "bornPlace", value = "户口所在地", paramType = "query"),
			@ApiField(name = "bornPlaceCode", value = "户口所在地编码", paramType = "query"),
			@ApiField(name = "planId", value = "招生计划", paramType = "query"),
			@ApiField(name = "majorId", value = "报名专业", paramType = "query"),
			@ApiField(name = "jobState", value = "在职状态1是0否", paramType = "query"),
			@ApiField(name = "email", value = "电子邮箱", paramType = "query"),
			@ApiField(name = "zipCode", value = "邮政编码", paramType = "query"),
			@ApiField(name = "mobileNumber", value = "手机号", paramType = "query"),
			@ApiField(name = "postalAddress", value = "通讯地址", paramType = "query"),
			@ApiField(name = "postalAddressCode", value = "通讯地址编码", paramType = "query"),
			@ApiField(name = "gradation", value = "层次", paramType = "query"),
			@ApiField(name = "learnType", value = "学习类型", paramType = "query"),
			@ApiField(name = "preGraduateSchool", value = "前置学历毕业院校", paramType = "query"),
			@ApiField(name = "preGraduateSchoolTime", value = "前置学历毕业时间", paramType = "query"),
			@ApiField(name = "preGraduateName", value = "前置学历姓名", paramType = "query"),
			@ApiField(name = "preGraduateGradation", value = "前置学历层次", paramType = "query"),
			@ApiField(name = "preGraduateMajor", value = "前置学历专业", paramType = "query"),
			@ApiField(name = "preGraduateCert", value = "前置学历证书编号", paramType = "query"),
			@ApiField(name = "preIdCardSame", value = "前置学历姓名和身份证是否与当前一致1是0否", paramType = "query"),
			@ApiField(name = "planOrgName", value = "招生单位名称", paramType = "query"),
			@ApiField(name = "majorName", value = "专业名称", paramType = "query"), })
	public JsonObject saveBaseInfo(SaveBaseInfoModel saveBaseInfoModel) {
		try {
			// The proxy's SaveBaseInfoResponse is wrapped directly, so the client sees whatever
			// that object carries.
			return new JsonObject(registerControllerProxy.saveBaseInfo(saveBaseInfoModel));
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	@GetMapping("/module/register/getBaseInfo")
	@ApiOperation(value = "查询基本信息")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query") })
	public JsonObject getBaseInfo(@RequestParam(name = "batchId") String batchId) {
		try {
			GetBaseInfoResponse jsonValue = registerControllerProxy.getBaseInfo(batchId);
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Unlike getBaseInfo, batchId is optional here, so the proxy can receive null and decides what
	 * an absent batch means.
	 */
	@GetMapping("/module/register/listPlanInfo")
	@ApiOperation(value = "基本信息中查询招生单位和专业")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query") })
	public JsonObject listPlanInfo(@RequestParam(name = "batchId", required = false) String batchId) {
		try {
			List<ListPlanInfoResponse> jsonValue = registerControllerProxy.listPlanInfo(batchId);
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Same parameter and response type as listPlanInfo; the only difference is that it delegates
	 * to listPlanInfoAll, so any difference in which plans are returned lies in the proxy.
	 */
	@GetMapping("/module/register/listPlanInfoAll")
	@ApiOperation(value = "基本信息中查询招生单位和专业-所有状态")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query") })
	public JsonObject listPlanInfoAll(@RequestParam(name = "batchId", required = false) String batchId) {
		try {
			List<ListPlanInfoResponse> jsonValue = registerControllerProxy.listPlanInfoAll(batchId);
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Reads back the uploaded materials for one batch; saveBaseInfoFile below writes them.
	 */
	@GetMapping("/module/register/getBaseInfoFile")
	@ApiOperation(value = "查询上传报读材料")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query") })
	public JsonObject getBaseInfoFile(@RequestParam(name = "batchId") String batchId) {
		try {
			GetBaseInfoFileResponse jsonValue = registerControllerProxy.getBaseInfoFile(batchId);
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Binds batchId and the seven material fields onto SaveBaseInfoFileModel by name, the same way
	 * saveBaseInfo binds its model.
	 */
	@PostMapping("/module/register/saveBaseInfoFile")
	@ApiOperation(value = "保存上传报读材料")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query"),
			@ApiField(name = "idCardFace", value = "身份证正面照片", paramType = "query"),
			@ApiField(name = "idCardBack", value = "身份证反面照片", paramType = "query"),
			@ApiField(name = "idCardHand", value = "手持身份证照片", paramType = "query"),
			@ApiField(name = "highestDiplomaImage", value = "最高学历毕业证照片", paramType = "query"),
			@ApiField(name = "educationCopyImage", value = "教育部学历注册备案表或学历认证报告扫描件", paramType = "query"),
			@ApiField(name = "proofInBeijing", value = "在京证明", paramType = "query"),
			@ApiField(name = "idCardChangeImage", value = "身份证变更材料", paramType = "query"), })
	public JsonObject saveBaseInfoFile(SaveBaseInfoFileModel saveBaseInfoFileModel) {
		try {
			return new JsonObject(registerControllerProxy.saveBaseInfoFile(saveBaseInfoFileModel));
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Takes only batchId through SubmitAuditModel; like listAllMajorAndCollege, it is also tagged
	 * with ModelOperate as a named operation of this resource.
	 */
	@PostMapping("/module/register/submitAudit")
	@ApiOperation(value = "提交审核")
	@ModelOperate(name = "提交审核")
	@ApiParamRequest({ @ApiField(name = "batchId", value = "批次id", paramType = "query") })
	public JsonObject submitAudit(SubmitAuditModel submitAuditModel) {
		try {
			return new JsonObject(registerControllerProxy.submitAudit(submitAuditModel));
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * The ID number is passed through unchanged; any check result or failure comes from the proxy.
	 */
	@GetMapping("/module/register/checkIdCard")
	@ApiOperation(value = "身份证校验接口")
	@ApiParamRequest({ @ApiField(name = "idCard", value = "idCard", paramType = "query") })
	public JsonObject checkIdCard(@RequestParam(name = "idCard") String idCard) {
		try {
			CheckIdCardResponse jsonValue = registerControllerProxy.checkIdCard(idCard);
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Both filters are optional and may reach the proxy as null; the Page is bound from the
	 * request but hidden from Swagger by ApiIgnore.
	 */
	@GetMapping("/module/register/listHistoryRegister")
	@ApiOperation(value = "历史报名信息")
	@ApiParamRequest({ @ApiField(name = "majorId", value = "专业", paramType = "query"),
			@ApiField(name = "college", value = "院校", paramType = "query") })
	public JsonObject listHistoryRegister(@RequestParam(name = "majorId", required = false) String majorId,
			@RequestParam(name = "college", required = false) String college, @ApiIgnore Page page) {
		try {
			// The same Page instance goes to the proxy first and is then wrapped with the returned
			// rows by JsonPageObject, so any paging state the proxy sets on it appears in the
			// response.
			List<ListHistoryRegisterResponse> jsonValue = registerControllerProxy.listHistoryRegister(majorId, college,
					page);
			JsonObject jsonObject = new JsonPageObject(page, jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	@GetMapping("/module/register/listAllMajorAndCollege")
	@ApiOperation(value = "所有专业和院校")
	@ModelOperate(name = "所有专业和院校")
	@ApiParamRequest({})
	public JsonObject listAllMajorAndCollege() {
		try {
			UndefinedResponse jsonValue = registerControllerProxy.listAllMajorAndCollege();
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * registerId is required but email is optional, so the proxy can receive a null email.
	 */
	@GetMapping("/module/register/sendStudentRegister")
	@ApiOperation(value = "发送邮件获取报名登记表")
	@ApiParamRequest({ @ApiField(name = "registerId", value = "报名id", paramType = "query"),
			@ApiField(name = "email", value = "邮箱", paramType = "query") })
	public JsonObject sendStudentRegister(@RequestParam(name = "registerId") String registerId,
			@RequestParam(name = "email", required = false) String email) {
		try {
			SendStudentRegisterResponse jsonValue = registerControllerProxy.sendStudentRegister(registerId, email);
			JsonObject jsonObject = new JsonObject(jsonValue);
			return jsonObject;
		} catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(), e.getCode(), e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * Never returns data: the outcome lives only in the code, 0 when the proxy allows registration
	 * and -1 otherwise, with the proxy's message in both cases. For example, a model with
	 * canRegister false and message m yields data null, code -1, message m.
	 */
	@GetMapping("/module/register/checkRegisterLimit")
	@ApiOperation(value = "校验是否可以报名")
	@ApiParamRequest({ @ApiField(name = "registerId", value = "报名id", paramType = "query"),
			@ApiField(name = "planId", value = "planId", paramType = "query"),
			@ApiField(name = "majorId", value = "majorId", paramType = "query") })
	public JsonObject checkRegisterLimit(@RequestParam(name = "registerId") String registerId,
			@RequestParam(name = "planId") String planId, @RequestParam(name = "majorId") String majorId) {
		// There is no try block because checkRegisterLimit declares no JsonException; a runtime
		// failure in the proxy, or a null model hitting isCanRegister, propagates out of this
		// handler instead of becoming a JsonObject.
		CheckRegisterModel checkRegisterModel = registerControllerProxy.checkRegisterLimit(registerId, planId, majorId);
		if (checkRegisterModel.isCanRegister()) {
			return new JsonObject(null, 0, checkRegisterModel.getMsg());
		} else {
			return new JsonObject(null, -1, checkRegisterModel.getMsg());
		}
	}
	
	/**
	 * Returns the AdmissionsBatch entity itself as the data, again without a try block since this
	 * proxy method declares no checked exception.
	 */
	@GetMapping("/module/register/getCurrentAdmissionsBatch")
	@ApiOperation(value = "获取当前批次")
	@ApiParamRequest({})
	public JsonObject getCurrentAdmissionsBatch() {
		AdmissionsBatch currentAdmissionsBatch = registerControllerProxy.getCurrentAdmissionsBatch();
		return new JsonObject(currentAdmissionsBatch);
	}
	
	/**
	 * Bypasses the proxy entirely and returns, as the data, the phone of the user that UserHolder
	 * reports for this request.
	 */
	@GetMapping("/module/register/getUserPhone")
	@ApiOperation(value = "获取当前登录用户手机号")
	@ApiParamRequest({})
	public JsonObject getUserPhone() {
		
		return new JsonObject(UserHolder.getUser().getPhone());
	}
}
