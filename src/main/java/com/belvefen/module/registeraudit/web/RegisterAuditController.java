/*
 * Serves the HTTP endpoints for first and second review of registration records. Each endpoint
 * except batchReAudit passes its inputs to RegisterAuditControllerProxy and wraps the result in a
 * JsonObject, or in a JsonPageObject for the two lists. Any JsonException the proxy throws is
 * caught and returned as a JsonObject built from the exception's data, code and message.
 * batchReAudit does not use the proxy: it moves each listed record through StateInstanceService,
 * keyed by the record id.
 */
package com.belvefen.module.registeraudit.web;

import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiParamRequest;
import com.belvefen.module.registeraudit.web.json.pack1.ListFirstAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack2.GetFirstAuditNumResponse;
import com.belvefen.module.registeraudit.web.json.pack3.GetRegistInfoResponse;
import com.belvefen.module.registeraudit.web.json.pack4.ListReAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack5.GetReAuditNumResponse;
import com.belvefen.module.registeraudit.web.json.pack8.GetAuditInfoResponse;
import com.belvefen.module.registeraudit.web.model.FirstAuditModel;
import com.belvefen.module.registeraudit.web.model.ReAuditModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping
@Api(tags = "报名信息审核")
@ModelResource("报名信息审核")
public class RegisterAuditController {
	
	/**
	 * Assigned once in the constructor; every handler except batchReAudit delegates to it.
	 */
	private RegisterAuditControllerProxy registerAuditControllerProxy;
	
	
	/**
	 * Constructor injection, so a controller cannot exist without a proxy implementation.
	 */
	@Autowired
	public RegisterAuditController(RegisterAuditControllerProxy registerAuditControllerProxy) {
		this.registerAuditControllerProxy = registerAuditControllerProxy;
	}

	/**
	 * Field-injected, and used only by batchReAudit.
	 */
	@Autowired
	private StateInstanceService instanceService;

	@GetMapping("/module/registerAudit/listFirstAudit")
	@ApiOperation("初审列表")
	@ModelOperate(name = "初审列表")
	@ApiParamRequest({@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "registerWay", value = "报名方式", paramType = "query"),
		@ApiField(name = "registerStartTime", value = "报名开始时间", paramType = "query"),
		@ApiField(name = "registerEndTime", value = "报名结束时间", paramType = "query"),
		@ApiField(name = "name", value = "姓名", paramType = "query"),
		@ApiField(name = "cardType", value = "证件类型", paramType = "query"),
		@ApiField(name = "idCard", value = "身份证号", paramType = "query"),
		@ApiField(name = "mobileNumber", value = "手机号", paramType = "query"),
		@ApiField(name = "auditState", value = "报名状态", paramType = "query")})
	public JsonObject listFirstAudit(@RequestParam(name = "majorId", required = false)String majorId,
			@RequestParam(name = "registerWay", required = false)String registerWay,
			@RequestParam(name = "registerStartTime", required = false)Date registerStartTime,
			@RequestParam(name = "registerEndTime", required = false)Date registerEndTime,
			@RequestParam(name = "name", required = false)String name,
			@RequestParam(name = "cardType", required = false)String cardType,
			@RequestParam(name = "idCard", required = false)String idCard,
			@RequestParam(name = "mobileNumber", required = false)String mobileNumber,
			@RequestParam(name = "auditState", required = false)String auditState,
			@ApiIgnore Page page){
		try {
			
			// Arguments are positional; the proxy names the two dates admissionTimeBegin and
			// admissionTimeEnd, so the order here must match its signature.
			List<ListFirstAuditResponse> jsonValue = registerAuditControllerProxy.listFirstAudit(
					majorId,registerWay,registerStartTime,registerEndTime,name,cardType,idCard,mobileNumber,auditState,page);
		    // The same Page instance given to the proxy is passed to JsonPageObject, so the
		    // response carries the paging object next to the rows.
		    return new JsonPageObject(page, jsonValue);
		}catch (JsonException e) {
			// The error goes back as an ordinary JsonObject with the exception's data, code and
			// message instead of leaving the handler as an exception.
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}

	/**
	 * Takes no parameters; the count comes entirely from the proxy.
	 */
	@GetMapping("/module/registerAudit/getFirstAuditNum")
	@ApiOperation("查询初审数")
	@ModelOperate(name = "查询初审数")
	@ApiParamRequest({})
	public JsonObject getFirstAuditNum(){
		try {
			GetFirstAuditNumResponse jsonValue = registerAuditControllerProxy.getFirstAuditNum();
		    return new JsonObject(jsonValue);
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}

	/**
	 * registerId is required, so Spring rejects a request without it before this method runs.
	 */
	@GetMapping("/module/registerAudit/getRegistInfo")
	@ApiOperation("查询基本信息")
	@ModelOperate(name = "查询基本信息")
	@ApiParamRequest({@ApiField(name = "registerId", value = "报名id", paramType = "query")})
	public JsonObject getRegistInfo(@RequestParam(name = "registerId")String registerId){
		try {
			GetRegistInfoResponse jsonValue = registerAuditControllerProxy.getRegistInfo(registerId);
		    return new JsonObject(jsonValue);
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}

	/**
	 * Same filters as the first-review list plus planId; registerEndTime is bound as a String and
	 * passed on unchanged, matching the proxy's signature.
	 */
	@GetMapping("/module/registerAudit/listReAudit")
	@ApiOperation("复审列表")
	@ModelOperate(name = "复审列表")
	@ApiParamRequest({@ApiField(name = "majorId", value = "专业id", paramType = "query"),
		@ApiField(name = "registerWay", value = "报名方式", paramType = "query"),
		@ApiField(name = "registerStartTime", value = "报名开始时间", paramType = "query"),
		@ApiField(name = "registerEndTime", value = "报名结束时间", paramType = "query"),
		@ApiField(name = "name", value = "姓名", paramType = "query"),
		@ApiField(name = "cardType", value = "证件类型", paramType = "query"),
		@ApiField(name = "idCard", value = "身份证号", paramType = "query"),
		@ApiField(name = "mobileNumber", value = "手机号", paramType = "query"),
		@ApiField(name = "auditState", value = "报名状态", paramType = "query"),
		@ApiField(name = "planId", value = "招生单位", paramType = "query")})
	public JsonObject listReAudit(@RequestParam(name = "majorId", required = false)String majorId,
			@RequestParam(name = "registerWay", required = false)String registerWay,
			@RequestParam(name = "registerStartTime", required = false)Date registerStartTime,
			@RequestParam(name = "registerEndTime", required = false)String registerEndTime,
			@RequestParam(name = "name", required = false)String name,
			@RequestParam(name = "cardType", required = false)String cardType,
			@RequestParam(name = "idCard", required = false)String idCard,
			@RequestParam(name = "mobileNumber", required = false)String mobileNumber,
			@RequestParam(name = "auditState", required = false)String auditState,
			@RequestParam(name = "planId", required = false)String planId,
			@ApiIgnore Page page){
		try {
			List<ListReAuditResponse> jsonValue = registerAuditControllerProxy.listReAudit(
					majorId,registerWay,registerStartTime,registerEndTime,name,cardType,
					idCard,mobileNumber,auditState,planId,page);
		    // Same paging wrap as listFirstAudit: the Page the proxy received is sent back with
		    // the rows.
		    return new JsonPageObject(page, jsonValue);
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}

	/**
	 * Parameterless count, wrapped like getFirstAuditNum.
	 */
	@GetMapping("/module/registerAudit/getReAuditNum")
	@ApiOperation("查询复审数")
	@ModelOperate(name = "查询复审数")
	@ApiParamRequest({})
	public JsonObject getReAuditNum(){
		try {
			GetReAuditNumResponse jsonValue = registerAuditControllerProxy.getReAuditNum();
		    return new JsonObject(jsonValue);
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}

	/**
	 * FirstAuditModel has no annotation, so Spring builds it from request parameters through data
	 * binding; the listed fields are the ones documented for Swagger.
	 */
	@PostMapping("/module/registerAudit/firstAudit")
	@ApiOperation("初审")
	@ModelOperate(name = "初审")
	@ApiParamRequest({@ApiField(name = "registerId", value = "报名id", paramType = "query"),
		@ApiField(name = "auditState", value = "审核结果", paramType = "query"),
		@ApiField(name = "isHaveRegister", value = "是否有报名登记表1是0否", paramType = "query"),
		@ApiField(name = "isInBeijing", value = "是否在京1是0否", paramType = "query"),
		@ApiField(name = "isQualifiedPreGraduate", value = "前置学历是否合格1是0否", paramType = "query"),
		@ApiField(name = "auditOpinion", value = "审核意见", paramType = "query")})
	public JsonObject firstAudit(FirstAuditModel firstAuditModel){
		try {
		    return new JsonObject(registerAuditControllerProxy.firstAudit(firstAuditModel));
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}

	/**
	 * Success is signalled only by the proxy returning without throwing.
	 */
	@PostMapping("/module/registerAudit/checkFirstAudit")
	@ApiOperation("校验初审")
	@ModelOperate(name = "校验初审")
	@ApiParamRequest({
			@ApiField(name = "registerId", value = "报名id", paramType = "query")
	})
	public JsonObject checkFirstAudit(String registerId){
		try {
			registerAuditControllerProxy.checkFirstAudit(registerId);
			// An empty JsonObject means the check passed; a failed check arrives as a
			// JsonException and becomes an error body below.
			return new JsonObject();
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
		}
	}

	/**
	 * ReAuditModel is bound from request parameters in the same way as FirstAuditModel.
	 */
	@PostMapping("/module/registerAudit/reAudit")
	@ApiOperation("复审")
	@ModelOperate(name = "复审")
	@ApiParamRequest({@ApiField(name = "registId", value = "报名id", paramType = "query"),
		@ApiField(name = "auditState", value = "审核结果", paramType = "query"),
		@ApiField(name = "auditOpinion", value = "审核意见", paramType = "query")})
	public JsonObject reAudit(ReAuditModel reAuditModel){
		try {
		    return new JsonObject(registerAuditControllerProxy.reAudit(reAuditModel));
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}

	/**
	 * Applies one transition to many records. For example, registerIds ["a", " ", "b"] produces
	 * two calls to transitionStateByBusinessKey, for "a" and "b", because the blank entry is
	 * skipped. There is no catch block here, so an exception from the state service propagates out
	 * of the handler.
	 */
	@PostMapping("/module/registerAudit/batchReAudit")
	@ApiOperation("复审")
	@ModelOperate(name = "复审")
	@ApiParamRequest({@ApiField(name = "registerIds", value = "报名ids", paramType = "query",allowMultiple = true),
		@ApiField(name = "auditState", value = "审核结果", paramType = "query"),
		@ApiField(name = "auditOpinion", value = "审核意见", paramType = "query"),
		@ApiField(name = "transitionCode", value = "transitionCode", paramType = "query")})
	public JsonObject batchReAudit(ReAuditModel reAuditModel){
				for(String id:reAuditModel.getRegisterIds()){
					if(StringUtils.isNotBlank(id)){
				        // A new map is built for each id, so each transition gets its own
				        // registerId, while opinion and state are shared by all ids.
				        Map<String, Object> map = new HashMap<>();
				        map.put("auditOpinion",reAuditModel.getAuditOpinion());
				        map.put("auditState",reAuditModel.getAuditState());
				        map.put("registerId",id);
						// The record id doubles as the business key, and transitionCode selects
						// which transition to fire.
						instanceService.transitionStateByBusinessKey(id, reAuditModel.getTransitionCode(),map);
					}
				}
		    // Returns an empty JsonObject however many ids were processed, including none.
		    return new JsonObject();
	}

	/**
	 * Same shape as getRegistInfo: required registerId, proxy result wrapped, JsonException turned
	 * into an error body.
	 */
	@GetMapping("/module/registerAudit/getAuditInfo")
	@ApiOperation("审核预览")
	@ModelOperate(name = "审核预览")
	@ApiParamRequest({@ApiField(name = "registerId", value = "报名id", paramType = "query")})
	public JsonObject getAuditInfo(@RequestParam(name = "registerId")String registerId){
		try {
			GetAuditInfoResponse jsonValue = registerAuditControllerProxy.getAuditInfo(registerId);
		    return new JsonObject(jsonValue);
		}catch (JsonException e) {
			JsonObject jsonObject = new JsonObject(e.getData(),e.getCode(),e.getMessage());
			return jsonObject;
	    }
	}
}
