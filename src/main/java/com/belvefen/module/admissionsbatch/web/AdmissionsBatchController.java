/*
 * Serves REST endpoints under /module/admissionsbatch for admissions batch rows in table
 * k_admissions_batch. Add and update both run check (one batch per year and quarter) and then
 * setNameAndCode before writing. Update also copies changed signup and first-trial times onto the
 * plans in k_admissions_plan that share the batchId. updateState turns a start request into a
 * ready, started or ended state from the signup window, and on close pushes matching registrations
 * through state-machine transitions. The list endpoint adds a per-batch plan count, and
 * getCurrentBatch reuses the state filter that blocks a second start.
 */
package com.belvefen.module.admissionsbatch.web;

import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.belvefen.kduck.web.swagger.ApiField;
import com.belvefen.kduck.web.swagger.ApiJsonResponse;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatchService;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplan.service.AdmissionsPlanService;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "招生批次")
@ModelResource("招生批次")
@RestController
@RequestMapping("/module/admissionsbatch")
public class AdmissionsBatchController {
	/**
	 * Generic table access by table name, used for every insert, update, delete and single-row
	 * read of k_admissions_batch and for the plan sync in k_admissions_plan.
	 */
	@Autowired
	private DefaultService defaultService;
	@Autowired
	private AdmissionsBatchService admissionsbatchService;
	@Autowired
	private AdmissionsPlanService admissionsPlanService;
	@Autowired
	private DictionaryItemService dictionaryItemService;
	/**
	 * Fires state-machine transitions keyed by registration id when a batch is closed.
	 */
	@Autowired
	private StateInstanceService instanceService;
	@Autowired
	private StudentRegisterService studentRegisterService;

	@ModelOperate
	@PostMapping("/add")
	@ApiOperation(value = "新建")
	@ApiImplicitParams({ @ApiImplicitParam(name = "year", value = "年份", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "quarter", value = "季度", paramType = "query", dataType = "String"),
			@ApiImplicitParam(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date")

	})
	public JsonObject addAdmissionsBatch(@ApiIgnore AdmissionsBatch valueMap) {
		// The duplicate check runs before any field is filled in, so a rejected request writes
		// nothing.
		if(!check(valueMap)) {
			return new JsonObject(null, -1, "该季度已有批次");
		}
		// Name, code and orderNum come from the quarter dictionary; state starts as draft and
		// creation metadata is stamped from the current user before the insert.
		setNameAndCode(valueMap);
		valueMap.setState(AdmissionsBatch.STATE_DRAFT);
		valueMap.setCreateTime(new Date());
		valueMap.setCreateUserId(UserHolder.getUserId());
		defaultService.add("k_admissions_batch", valueMap);
		return JsonObject.SUCCESS;
	}
	/*
	 * 检查该批次是否重复
	 * */
	boolean check(AdmissionsBatch batch) {
		// Only year and quarter are copied into the filter, so the search matches every batch
		// sharing that pair, whatever its state.
		AdmissionsBatch query = new AdmissionsBatch();
		query.setYear(batch.getYear());
		query.setQuarter(batch.getQuarter());
		ValueMapList list=admissionsbatchService.listAdmissionsBatch(query, null);
		//保存后存在多个该季度
		if(list.size()>1) {
			// Two or more rows for one year and quarter already break the rule, so both add and
			// update are refused.
			return false;
		}else if(list.size()==0){//新建
			// No row yet means the pair is free, both for a new batch and for an update that moves
			// a batch to another quarter.
			return true;
		}else if(batch.getBatchId()!=null && batch.getBatchId().equals(list.get(0).getValueAsString("batchId"))) {//修改
			return true;
		}else {
			// The single matching row belongs to another batch, so this quarter is taken.
			return false;
		}
	}

	/*
	 * 批次名称、代码
	 * */
	void setNameAndCode(AdmissionsBatch valueMap) {
		Integer year = valueMap.getYear();
		String quarter = valueMap.getQuarter();
		// The quarter value is looked up in the batchQuarter dictionary and only the first
		// returned item is used.
		List<DictionaryItem> item = dictionaryItemService.listDictionaryItem(null, "batchQuarter", null, quarter, 1,
				null);
		// With no dictionary match, name, code and orderNum keep whatever the request sent, and
		// the caller still saves.
		if (item != null && item.size() > 0) {
			valueMap.setBatchName(year + "年" + item.get(0).getItemName());
			// Integer plus String concatenates, so the code is the year digits followed by the
			// quarter value exactly as received.
			valueMap.setBatchCode(year + quarter);
			// Sort key: year Y with an item orderNum of 3 gives Y*100+3, ordering by year and then
			// by dictionary order while item order numbers stay below 100.
			valueMap.setOrderNum(year*100+item.get(0).getOrderNum());
		}
	}

	@ModelOperate
	@DeleteMapping("/delete")
	@ApiOperation(value = "删除")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "ids", value = "批次id", paramType = "query", allowMultiple = true) })
	public JsonObject deleteAdmissionsBatch(String[] ids) {
		// Removes each listed id from k_admissions_batch; plans that carry the same batchId are
		// not touched here.
		defaultService.delete("k_admissions_batch", ids);
		return JsonObject.SUCCESS;
	}

	@ModelOperate
	@PutMapping("/update")
	@ApiOperation(value = "修改")
	@ApiImplicitParams({ @ApiImplicitParam(name = "batchId", value = "批次id", paramType = "query", dataType = "String"),
			@ApiImplicitParam(name = "year", value = "年份", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "quarter", value = "季度", paramType = "query", dataType = "String"),
			@ApiImplicitParam(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date")

	})
	public JsonObject updateAdmissionsBatch(@ApiIgnore AdmissionsBatch valueMap) {
		if(!check(valueMap)) {
			return new JsonObject(null, -1, "该季度已有批次");
		}
		// The stored row must be read before the update below overwrites it, because its times are
		// the baseline for deciding which plan fields changed.
		AdmissionsBatch old =defaultService.getForBean("k_admissions_batch", valueMap.getBatchId(), AdmissionsBatch::new);
		// Name, code and orderNum are rebuilt because year or quarter may have changed.
		setNameAndCode(valueMap);
		valueMap.setLastModifyTime(new Date());
		valueMap.setLastModifyUserId(UserHolder.getUserId());
		defaultService.update("k_admissions_batch", valueMap);
		//同步修改，报名、初审时间，一对一或批次已绑定计划
		AdmissionsPlan plan = new AdmissionsPlan();
		// Only batchId and the time fields that differ from the stored row are set on this plan
		// object, and batchId is the match column for the plan update.
		plan.setBatchId(valueMap.getBatchId());
		boolean change = false;
		if(!old.getSignupStartTime().equals(valueMap.getSignupStartTime())) {
			plan.setSignupStartTime(valueMap.getSignupStartTime());
			change = true;
		}
		if(!old.getSignupEndTime().equals(valueMap.getSignupEndTime())) {
			plan.setSignupEndTime(valueMap.getSignupEndTime());
			change = true;
		}
		// Objects.equals also treats a null first-trial start on either side without throwing.
		if(!Objects.equals(old.getFirstTrialStartTime(), valueMap.getFirstTrialStartTime())) {
			plan.setFirstTrialStartTime(valueMap.getFirstTrialStartTime());
			change = true;
		}
		if(!old.getFirstTrialEndTime().equals(valueMap.getFirstTrialEndTime())) {
			plan.setFirstTrialEndTime(valueMap.getFirstTrialEndTime());
			change = true;
		}
		// The plan table is written only when at least one of the four times differs.
		if(change) {
			try {
				defaultService.update("k_admissions_plan", "batchId", plan);
			}catch (Exception e) {
				// Any exception from the plan update is caught and only printed, so the batch
				// change stays and the caller still gets success.
				System.out.println("批次内无计划");
			}
		}
		return JsonObject.SUCCESS;
	}

	@ModelOperate
	@GetMapping("/list")
	@ApiOperation(value = "查询[标准分页、查询、排序]")
	@ApiImplicitParams({ @ApiImplicitParam(name = "batchId", value = "批次id", paramType = "query", dataType = "String"),
			@ApiImplicitParam(name = "year", value = "年份", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "quarter", value = "季度", paramType = "query", dataType = "String"),
			@ApiImplicitParam(name = "batchName", value = "批次名称", paramType = "query", dataType = "String"),
			@ApiImplicitParam(name = "batchCode", value = "批次代码", paramType = "query", dataType = "String"),
			@ApiImplicitParam(name = "state", value = "状态", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "createTime", value = "创建时间", paramType = "query", dataType = "Date"),
			@ApiImplicitParam(name = "batchCategory", value = "批次分类", paramType = "query", dataType = "int") })
	@ApiJsonResponse(name = "admissionsbatch_listAdmissionsBatch", isArray = true, value = { @ApiField(name = "batchId", value = "批次id", paramType = "query", dataType = "String"),
			@ApiField(name = "year", value = "年份", paramType = "query", dataType = "int"),
			@ApiField(name = "quarter", value = "季度", paramType = "query", dataType = "String"),
			@ApiField(name = "batchName", value = "批次名称", paramType = "query", dataType = "String"),
			@ApiField(name = "batchCode", value = "批次代码", paramType = "query", dataType = "String"),
			@ApiField(name = "state", value = "状态", paramType = "query", dataType = "int"),
			@ApiField(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "createTime", value = "创建时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "batchCategory", value = "批次分类", paramType = "query", dataType = "int")})
	public JsonObject listAdmissionsBatch(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
		// Request parameters go straight to the batch query as filters.
		ValueMapList result = admissionsbatchService.listAdmissionsBatch(RequestUtils.getParameterMap(request), page);
		//增加批次-计划数量
		for(ValueMap valueMap:result) {
			// One plan query runs per returned row; planNum is the count of plans with this
			// batchId, 0 when none.
			String batchId=valueMap.getValueAsString("batchId");
			ValueMap query = new ValueMap();
			query.put("batchId", batchId);
			ValueMapList list=admissionsPlanService.listAdmissionsPlan(query, null);
			valueMap.put("planNum", list.size());
		}
		// The same page object given to the list call is wrapped with the enriched rows.
		return new JsonPageObject(page, result);
	}

	@ModelOperate
	@GetMapping("/get")
	@ApiOperation(value = "查询")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "batchId", value = "批次id", paramType = "query") })
	@ApiJsonResponse(name = "kadmissionsbatch_getAdmissionsBatch", value = { @ApiField(name = "batchId", value = "批次id", paramType = "query", dataType = "String"),
			@ApiField(name = "year", value = "年份", paramType = "query", dataType = "int"),
			@ApiField(name = "quarter", value = "季度", paramType = "query", dataType = "String"),
			@ApiField(name = "batchName", value = "批次名称", paramType = "query", dataType = "String"),
			@ApiField(name = "batchCode", value = "批次代码", paramType = "query", dataType = "String"),
			@ApiField(name = "state", value = "状态", paramType = "query", dataType = "int"),
			@ApiField(name = "signupStartTime", value = "报名开始时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "signupEndTime", value = "报名截止时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "firstTrialStartTime", value = "初审开始时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "firstTrialEndTime", value = "初审截止时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "createTime", value = "创建时间", paramType = "query", dataType = "Date"),
			@ApiField(name = "batchCategory", value = "批次分类", paramType = "query", dataType = "int")})
	public JsonObject getAdmissionsBatch(String batchId) {
		// Returns the stored row as is, without the planNum the list endpoint adds.
		ValueMap valueMap = defaultService.get("k_admissions_batch", batchId);
		return new JsonObject(valueMap);
	}
	
	
	@ModelOperate
	@PutMapping("/updateState")
	@ApiOperation(value = "修改状态")
	@ApiImplicitParams({ @ApiImplicitParam(name = "batchId", value = "批次id", paramType = "query", dataType = "String", allowMultiple = true),
		@ApiImplicitParam(name = "state", value = "状态", paramType = "query", dataType = "int")})
	public JsonObject updateState(String batchId, Integer state) {
		/*
		 * 启动批次，判断当前是否存在，准备中或正在报名或报名结束状态的批次，如有则不能启动
		 * */
		if(state==AdmissionsBatch.STATE_READY) {
			// Starting is refused while any batch is in state 1, 2 or 3, the set the comment above
			// calls ready, signing up or signup ended; the batch being started is itself included
			// in that search.
			ValueMap query = new ValueMap();
			query.put("states", new Integer[] {1,2,3});
			ValueMapList list = admissionsbatchService.listAdmissionsBatch(query, null);
			if (list != null && list.size() > 0) {
				return new JsonObject(null, -1, "当前已有准备中或正在报名或报名结束状态的批次，不能继续启动。");
			}
			//判定批次为报名中或已结束
			ValueMap valueMap = defaultService.get("k_admissions_batch", batchId);
			// Wraps the loaded row so its signup times can be read as Dates.
			AdmissionsBatch admissionsBatch = new AdmissionsBatch(valueMap);
			Date now = new Date();
			// The requested ready state is advanced by the clock: if signup has already ended the
			// batch goes straight to STATE_END, else if signup has started it goes to STATE_START,
			// otherwise it stays STATE_READY; a window that opened an hour ago and closes tomorrow
			// gives STATE_START.
			if(admissionsBatch.getSignupEndTime().getTime()<now.getTime()) {
				state = AdmissionsBatch.STATE_END;
			}else if(admissionsBatch.getSignupStartTime().getTime()<now.getTime()) {
				state = AdmissionsBatch.STATE_START;
			}
		}
		
		// A fresh object holding only id, state and modify metadata is written, so the state
		// change does not rebuild name, code or times.
		AdmissionsBatch batch = new AdmissionsBatch();
		batch.setBatchId(batchId);
		batch.setState(state);
		batch.setLastModifyTime(new Date());
		batch.setLastModifyUserId(UserHolder.getUserId());
		defaultService.update("k_admissions_batch", batch);
		/*
		 * 结束报名是结束，查看是否有面试签到，或缴费
		 * autoOverInterview,autoOverPay
		 * */
		if(state==AdmissionsBatch.STATE_CLOSE) {
			//结束面试
			StudentRegister faceQuery = new StudentRegister();
			// The batch row is written before any transition runs; on close, each registration of
			// this batch in faceSign gets the autoOverInterview transition, keyed by registerId
			// with registerId also in the variables map.
			faceQuery.setBatchId(batchId);
			faceQuery.setRegisterState("faceSign");
			List<StudentRegister> faceStudentRegisters=studentRegisterService.listStudentRegister(faceQuery, null);
			for(StudentRegister studentRegister:faceStudentRegisters) {
				ValueMap map = new ValueMap();
				map.put("registerId", studentRegister.getRegisterId());
				instanceService.transitionStateByBusinessKey(studentRegister.getRegisterId(), "autoOverInterview", map);
			}
			//结束缴费
			StudentRegister feeQuery = new StudentRegister();
			// Registrations in pay are then moved with autoOverPay in the same way; each list is
			// queried just before its own loop.
			feeQuery.setBatchId(batchId);
			feeQuery.setRegisterState("pay");
			List<StudentRegister> feeStudentRegisters= studentRegisterService.listStudentRegister(feeQuery, null);
			for(StudentRegister studentRegister:feeStudentRegisters) {
				ValueMap map = new ValueMap();
				map.put("registerId", studentRegister.getRegisterId());
				instanceService.transitionStateByBusinessKey(studentRegister.getRegisterId(), "autoOverPay", map);
			}
		}
		return JsonObject.SUCCESS;
	}
	
	@ModelOperate
	@GetMapping("/getCurrentBatch")
	@ApiOperation(value = "查询当前批次")
	public JsonObject getCurrentBatch() {
		ValueMap batchQuery = new ValueMap();
		// Uses the same state 1, 2, 3 filter as the start check, so it finds a batch that would
		// block a new start.
		batchQuery.put("states", new Integer[] {1,2,3});
		ValueMapList batchList= admissionsbatchService.listAdmissionsBatch(batchQuery,null);
		// Returns the first row in the list query's order; with no match the plain success object
		// carries no batch data.
		if(batchList.size()>0) {
			return new JsonObject(batchList.get(0));
		}
		return JsonObject.SUCCESS;
	}
	

}
