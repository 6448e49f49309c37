/*
 * Implements registration operations on top of the DefaultService data helpers, reading and
 * writing k_student_register, k_student_register_step, k_user, k_student and k_admissions_plan.
 * getCurrentStudentRegister needs a logged-in user; when none exists for the batch, it creates a
 * draft registration with its state instance and first step. getExamineeNum derives the next
 * number from the highest stored one, and getStudentRegister swaps stored codes for readable
 * labels. initIdCard encrypts 18-character id-card values across three tables, and
 * checkRegisterLimit tests the major's enrollment state and then the plan's signup quota.
 */
package com.belvefen.module.register.service.impl;

import com.belvefen.encrypt.AESUtil;
import com.belvefen.fsm.instance.StateInstanceService;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.query.UserQuery;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.admissionsbatch.query.AdmissionsBatchQuery;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.query.AdmissionsPlanMajorInfoQuery;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.area.service.AreaLevelService;
import com.belvefen.module.register.constant.RegisterConstant;
import com.belvefen.module.register.constant.RegisterStateConstant;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.register.web.model.CheckRegisterModel;
import com.belvefen.module.registeraudit.query.StudentRegisterMaxExamineeNumQuery;
import com.belvefen.module.registeraudit.query.StudentRegisterQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterStep;
import com.belvefen.module.student.query.StudentQuery;
import com.belvefen.module.student.service.Student;
import com.belvefen.module.utils.DictUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class RegisterServiceImpl extends DefaultService implements RegisterService {
	
	/**
	 * Creates the state-machine instance for each newly created registration.
	 */
	@Autowired
	private StateInstanceService instanceService;
	
	/**
	 * Resolves place codes to province and city names in getStudentRegister.
	 */
	@Autowired
	private AreaLevelService areaLevelService;
	
	Log log = LogFactory.getLog(RegisterServiceImpl.class);

	@Override
	public StudentRegister getCurrentStudentRegister(String batchId) {
		
		// The current user scopes both the lookup and any new record; without a login the method
		// throws before touching the database.
		User user = UserHolder.getUser();
		
		if(user==null)
			throw new RuntimeException("用户未登录");
		
		List<StudentRegister> studentRegisters = super.listForBean(getQuery(StudentRegisterQuery.class, ParamMap.create("batchId", batchId).set("userId", user.getUserId()).toMap()), StudentRegister::new);
		
		// When several registrations match, the first in query order is returned.
		if(studentRegisters != null && !studentRegisters.isEmpty()) {
			return studentRegisters.get(0);
		}else {
			
			// No registration exists yet for this user and batch, so build a draft,
			// self-registered personal record that is enabled and has preIdCardSame set to 1.
			StudentRegister sr = new StudentRegister();
			sr.setBatchId(batchId);
			sr.setUserId(user.getUserId());
			sr.setRegisterWay(RegisterConstant.REGISTER_WAY_ZZBM);
			sr.setRegisterType(RegisterConstant.REGISTER_TYPE_PERSON);
			sr.setRegisterState(RegisterStateConstant.REGISTER_STATE_DRAFT);
			sr.setCreateTime(new Date());
			sr.setCreateUserId(user.getUserId());
			sr.setPreIdCardSame(1);
			sr.setIsEnable(1);
			
			// The id returned by the insert keys the registrationStatus state instance, so the
			// state instance can only be created after the insert.
			Serializable add = super.add("k_student_register", sr);
			
			instanceService.createStateInstanceByCode("registrationStatus", add.toString());
			
			
			StudentRegisterStep srs = new StudentRegisterStep();
			// Links the step row through sr.getRegisterId() read after the insert, and starts it
			// at step 1.
			srs.setRegisterId(sr.getRegisterId());
			srs.setCurrentStep(1);
			
			super.add("k_student_register_step", srs);
			
			return sr;
		}
	}

	@Override
	public AdmissionsBatch getCurrentAdmissionsBatch() {
		
		// Only batches in the ready, started or ended states count as current; the first match in
		// query order wins, and null means none exists, which callers must handle.
		Integer[] states = {AdmissionsBatch.STATE_READY,AdmissionsBatch.STATE_START,AdmissionsBatch.STATE_END};
		
		List<AdmissionsBatch> batchs = super.listForBean(super.getQuery(AdmissionsBatchQuery.class, ParamMap.create("states", states).toMap()), AdmissionsBatch::new);
		
		if(batchs != null && !batchs.isEmpty())
			return batchs.get(0);
		else
			return null;
	}

	@Override
	public String getExamineeNum(String batchId) {
		
		// Numbers have the form prefix plus an 8-digit zero-padded sequence, where the prefix is
		// YEAR % 100 followed by KF51160; a remainder of 7 gives 7KF51160, because the remainder
		// itself is not padded.
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		
		String examNum = ""+(year%100)+"KF51160";
		
		// Asks for the highest examinee number in this batch that carries the prefix; no row, or
		// an empty value, falls back to sequence 00000001.
		QuerySupport query = super.getQuery(StudentRegisterMaxExamineeNumQuery.class, ParamMap.create("examineeNum", examNum).set("batchId", batchId).toMap());
		
		ValueMap valueMap = super.get(query);
		
		if(valueMap != null) {
			String examineeNum = valueMap.getValueAsString("examineeNum");
			if(StringUtils.hasText(examineeNum)) {
				// Stripping the prefix leaves the sequence digits, e.g. 00000041; parseInt gives
				// 41, adding one gives 42, which has two digits, so six zeros are added to make
				// 00000042. A remainder that is not numeric makes parseInt throw.
				String replace = examineeNum.replace(examNum, "");
				
				int i = Integer.parseInt(replace)+1;
				
				String str = String.valueOf(i);
				
				// Once the sequence reaches 8 or more digits, len is zero or negative, the loop
				// adds nothing, and the number simply grows longer.
				int len = 8 - str.length();
				
				String zeroLength = "";
				
				for(int j=0;j<len;j++) {
					zeroLength+="0";
				}
				
				return examNum+zeroLength+i;
			}else {
				
				return examNum+"00000001";
			}
		}
		
		return examNum+"00000001";

	}

	@Override
	public StudentRegister getStudentRegister(String registerId) {
		
		// Each call reloads the record, and the steps below only change the returned object, whose
		// code fields hold display labels rather than codes afterwards.
		StudentRegister studentRegister = (StudentRegister) super.getForBean("k_student_register", registerId, StudentRegister::new);
		
		Map<String, String> genderMap = DictUtil.getDictDataItemMap("gender");
		Map<String, String> cardTypeMap = DictUtil.getDictDataItemMap("cardType");
		Map<String, String> gradationMap = DictUtil.getDictDataItemMap("gradation");
		Map<String, String> politicalMap = DictUtil.getDictDataItemMap("political");
		Map<String, String> learnTypeMap = DictUtil.getDictDataItemMap("learnType");
		
		// By the Map contract for absent keys, a code with no entry in its dictionary map is
		// replaced by null.
		if(StringUtils.hasText(studentRegister.getGender()))
			studentRegister.setGender(genderMap.get(studentRegister.getGender()));
		
		if(StringUtils.hasText(studentRegister.getCardType()))
			studentRegister.setCardType(cardTypeMap.get(studentRegister.getCardType()));
		
		if(StringUtils.hasText(studentRegister.getGradation()))
			studentRegister.setGradation(gradationMap.get(studentRegister.getGradation()));
		
		if(StringUtils.hasText(studentRegister.getPolitical()))
			studentRegister.setPolitical(politicalMap.get(studentRegister.getPolitical()));
		
		if(StringUtils.hasText(studentRegister.getLearnType()))
			studentRegister.setLearnType(learnTypeMap.get(studentRegister.getLearnType()));
		
		// The first city matching the birthplace code supplies province and city names, which are
		// put in front of the stored birthplace text; a null text adds nothing, and with no
		// matching city the text stays as stored.
		if(StringUtils.hasText(studentRegister.getBornPlaceCode())) {
			ValueMap valueMap = new ValueMap();
			valueMap.put("cityCode", studentRegister.getBornPlaceCode());
			ValueMapList valueMaps = areaLevelService.cityList(valueMap);
			if(valueMaps != null && !valueMaps.isEmpty()) {
				ValueMap bornPlace = valueMaps.get(0);
				studentRegister.setBornPlace(bornPlace.getValueAsString("province")+bornPlace.getValueAsString("city")+(studentRegister.getBornPlace() == null ? "" : studentRegister.getBornPlace()));
			}
		}
		
		// Same lookup and prefixing as for the birthplace, applied to the postal address.
		if(StringUtils.hasText(studentRegister.getPostalAddressCode())) {
			ValueMap valueMap = new ValueMap();
			valueMap.put("cityCode", studentRegister.getPostalAddressCode());
			ValueMapList valueMaps = areaLevelService.cityList(valueMap);
			if(valueMaps != null && !valueMaps.isEmpty()) {
				ValueMap postalAddress = valueMaps.get(0);
				studentRegister.setPostalAddress(postalAddress.getValueAsString("province")+postalAddress.getValueAsString("city")+(studentRegister.getPostalAddress() == null ? "" : studentRegister.getPostalAddress()));
			}
		}
		
		return studentRegister;
	}

	@Override
	public void initIdCard() {
		// Works through three tables in turn, each time loading only rows whose id-card column the
		// query filters as non-empty.
		QuerySupport query = getQuery(StudentRegisterQuery.class, ParamMap.create("idCardNotEmpty", true).toMap());
		List<StudentRegister> studentRegisters = this.listForBean(query, StudentRegister::new);
		if(studentRegisters != null && !studentRegisters.isEmpty()) {
			studentRegisters.stream().forEach(item -> {
				// Only values exactly 18 characters long are encrypted and written back by
				// registerId; values of any other length are left as stored.
				if(!"".equals(item.getIdCard()) && item.getIdCard().length() == 18) {
					String encrypt = AESUtil.encrypt(item.getIdCard());
					ValueMap vm = new ValueMap();
					vm.put("registerId", item.getRegisterId());
					vm.put("idCard", encrypt);
					this.update("k_student_register", vm);
				}
			});
		}
		
		// Same treatment for users, written to k_user keyed by userId.
		QuerySupport userQuery = getQuery(UserQuery.class, ParamMap.create("idCardNumNotEmpty", true).toMap());
		List<User> users = this.listForBean(userQuery, User::new);
		if(users != null && !users.isEmpty()) {
			users.stream().forEach(item -> {
				if(!"".equals(item.getIdCardNum()) && item.getIdCardNum().length() == 18) {
					String encrypt = AESUtil.encrypt(item.getIdCardNum());
					ValueMap vm = new ValueMap();
					vm.put("userId", item.getUserId());
					vm.put("idCardNum", encrypt);
					this.update("k_user", vm);
				}
			});
		}
		
		// Same treatment for students, written to k_student keyed by studentId.
		QuerySupport studentQuery = getQuery(StudentQuery.class, ParamMap.create("idCardNotEmpty", true).toMap());
		List<Student> students = this.listForBean(studentQuery, Student::new);
		if(students != null && !students.isEmpty()) {
			students.stream().forEach(item -> {
				if(!"".equals(item.getIdCard()) && item.getIdCard().length() == 18) {
					String encrypt = AESUtil.encrypt(item.getIdCard());
					ValueMap vm = new ValueMap();
					vm.put("studentId", item.getStudentId());
					vm.put("idCard", encrypt);
					this.update("k_student", vm);
				}
			});
		}
	}

	@Override
	public CheckRegisterModel checkRegisterLimit(String registerId, String planId, String majorId) {
		
		// All three ids are required; a null or empty one throws before any query runs.
		if(StringUtils.isEmpty(registerId)
				|| StringUtils.isEmpty(planId)
				|| StringUtils.isEmpty(majorId)) {
			throw new RuntimeException("缺少必要参数");
		}
		
		CheckRegisterModel model = new CheckRegisterModel();
		// Starts permissive; each failed check sets canRegister to false, then either returns at
		// once or falls through to the end.
		model.setCanRegister(true);
		
		// 1.专业是否停止招生
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("majorId", majorId);
		param.put("planId", planId);
		List<AdmissionsPlanMajor> admissionsPlanMajors = super.listForBean(super.getQuery(AdmissionsPlanMajorInfoQuery.class, param), AdmissionsPlanMajor::new);
		
		// Only the first plan-major row is checked, and registration is allowed only while its
		// state is 1. Any other state returns false without a message, while a missing row returns
		// false with a message.
		if(admissionsPlanMajors != null && !admissionsPlanMajors.isEmpty()) {
			AdmissionsPlanMajor admissionsPlanMajor = admissionsPlanMajors.get(0);
			
			if(admissionsPlanMajor.getState() != 1) {
				model.setCanRegister(false);
				log.error("majorId: " + majorId + ", planId: " + planId + ",查询招生状态为已停止");
				return model;
			}
		}else {
			model.setCanRegister(false);
			model.setMsg("数据异常1");
			log.error("majorId: " + majorId + ", planId: " + planId + ",查询k_admissions_plan_major为空");
			return model;
		}
		
		// 2.报名人数是否已达计划上限
		AdmissionsPlan plan = (AdmissionsPlan) super.getForBean("k_admissions_plan", planId, AdmissionsPlan::new);
		Integer maxNum = plan.getSignNum();
		Map<String,Object> srParam = new HashMap<String,Object>();
		srParam.put("noRegisterStates", new String[] {"draft","firstReturn"});
		srParam.put("isEnable", 1);
		srParam.put("planId", planId);
		List<StudentRegister> studentRegisters = super.listForBean(super.getQuery(StudentRegisterQuery.class, srParam),StudentRegister::new);
		// Blocks once the count reaches the quota: with signNum 100, 99 counted rows still allow
		// registration and 100 do not; no message is set in this case.
		if(studentRegisters.size() >= maxNum) {
			model.setCanRegister(false);
		}

		return model;
	}
}
