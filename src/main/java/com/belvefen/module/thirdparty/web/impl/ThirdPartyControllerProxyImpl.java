/*
 * Builds signed single sign-on payloads for the payment login and pushes student registrations to
 * an external student sync handler. getSsoInfo reads the current admissions batch and that batch's
 * current student register through RegisterService. It then signs an APIRequest and returns its
 * URL-encoded head, data and sign. syncStudent turns registrations into TaskStudent items with
 * initItemList and submits them under a batch number from getBatchNo. It then records the outcome
 * for each register ID through updateSyncState.
 */
package com.belvefen.module.thirdparty.web.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.Constants;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.major.service.MajorService;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.thirdparty.web.ThirdPartyControllerProxy;
import com.belvefen.module.thirdparty.web.json.pack1.GetSsoInfoResponse;
import com.belvefen.sltas.SltasConstants;
import com.belvefen.sltas.model.APIHead;
import com.belvefen.sltas.model.APIRequest;
import com.belvefen.sltas.model.interlogin.LoginRequestData;
import com.belvefen.sltas.util.ValidationUtil;
import com.sltas.front.third.pojo.bo.TaskStudent;
import com.sltas.front.third.pojo.dto.TaskDTO;
import com.sltas.front.third.pojo.vo.ResultEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ThirdPartyControllerProxyImpl implements ThirdPartyControllerProxy {
	/**
	 * Channel ID read from the charge.sso.channelId property and placed in every SSO request head.
	 */
	@Value("${charge.sso.channelId}")
	private String channelId;
	@Autowired
	private RegisterService registerService;
	@Autowired
	private MajorService majorService;
	@Autowired
	private BeanDefDepository depository;
	@Autowired
	private DefaultService defaultService;

	@Override
	public GetSsoInfoResponse getSsoInfo(String url) throws JsonException {
		// CERT_DIR is a static field, so this assignment applies to every APIRequest and not only
		// the one built below; it is set before sign() runs.
		APIRequest.CERT_DIR = "cert";
		APIRequest<LoginRequestData> apiRequest = new APIRequest<>();
		// 组装api请求头
		APIHead apiHead = new APIHead();
		apiHead.setChannelId(channelId);
		// The head timestamp is epoch milliseconds taken at call time.
		apiHead.setDatetime(System.currentTimeMillis());
		apiRequest.setApiHead(apiHead);

		// 组装api请求体
		LoginRequestData interLoginData = new LoginRequestData();
		AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
		// The student comes from the current batch, so the signed user code is that register's
		// student number; nothing from the request selects it.
		StudentRegister currentStudentRegister = registerService.getCurrentStudentRegister(currentAdmissionsBatch.getBatchId());
		interLoginData.setUserCode(currentStudentRegister.getStudentNum());
		String paySuccessReturnURL = url;
		
		try {
			String urlEncodePaySuccessReturnURL = URLEncoder.encode(paySuccessReturnURL, "UTF-8");
			interLoginData.setOtherFrontParams("paySuccessReturnURL=" + urlEncodePaySuccessReturnURL);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		apiRequest.setApiRequestData(interLoginData);

		// Signing runs only after both head and body are set. An exception from sign() is only
		// printed, and the request still goes on to validation.
		try {
			apiRequest.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String validateResult = ValidationUtil.validateModel(apiRequest);
		// Any non-empty result from validateModel is thrown as the error message, and the
		// controller turns it into an error JsonObject.
		if (!"".equals(validateResult)) {
			throw new JsonException(validateResult);
		}
		
		// Head, data and sign are each encoded separately; if one encoding fails, that part keeps
		// the empty string it was initialised to.
		String headStr = "";
		try {
			headStr = URLEncoder.encode(apiRequest.getHead(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String dataStr = "";
		try {
			dataStr = URLEncoder.encode(apiRequest.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String signStr = "";
		try {
			signStr = URLEncoder.encode(apiRequest.getSign(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The encoded values go into GetSsoInfoResponse in head, data, sign order.
		GetSsoInfoResponse response = new GetSsoInfoResponse(headStr,dataStr,signStr);
		return response;
	}
	
	@Override
	public void syncStudent(List<StudentRegister> studentList) {
		
		// Register IDs are collected first, so every state update below targets exactly the
		// submitted registrations.
		List<String> businessIDs = studentList.stream().map(StudentRegister::getRegisterId).collect(Collectors.toList());
		
		// Each call gets a fresh batch number from getBatchNo and items built by initItemList.
		TaskDTO<TaskStudent> dto = new TaskDTO<>(getBatchNo(),0,"招生系统同步学籍信息",initItemList(studentList),SltasConstants.MERCHANT_CONFIG);
		try {
			SltasConstants.HANDLER.synStudent(dto);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			updateSyncState(businessIDs, Constants.IS_ENABLE_N);
		}
		ResultEntity resultEntity = dto.getResultEntity();
		// Only returnType "S" together with resultCode "000000" sets IS_ENABLE_Y. Every other
		// outcome writes IS_ENABLE_N again and prints the result message through the caught
		// JsonException, so the method returns normally either way.
		if ("S".equals(resultEntity.getReturnType())) {
			System.out.println("调用成功");
			if ("000000".equals(resultEntity.getResultCode())) {
				System.out.println("受理成功");
				
				updateSyncState(businessIDs, Constants.IS_ENABLE_Y);
			} else {
				System.out.println("受理失败");
				
				updateSyncState(businessIDs, Constants.IS_ENABLE_N);
				try {
					throw new JsonException(resultEntity.getResultMsg());
				} catch (JsonException e) {
					e.printStackTrace();
				}
			}
		} else {
			System.out.println("调用失败");
			updateSyncState(businessIDs, Constants.IS_ENABLE_N);
			try {
				throw new JsonException(resultEntity.getResultMsg());
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void updateSyncState(List<String> businessIDs, Integer state) {
		// Issues one UPDATE on the k_student_register entity that sets syncState on every row
		// whose REGISTER_ID is in businessIDs, bound through the registerId parameter.
		BeanEntityDef studentDef = depository.getEntityDef("k_student_register");
		Map<String, Object> paramMap = ParamMap.create("registerId", businessIDs).set("syncState", state).toMap();
		UpdateBuilder updateBuilder = new UpdateBuilder(studentDef, paramMap);
		updateBuilder.where().and("REGISTER_ID", ConditionBuilder.ConditionType.IN, "registerId");
		defaultService.executeUpdate(updateBuilder.build());
	}
	
	private List<TaskStudent> initItemList(List<StudentRegister> studentList) {
		List<TaskStudent> list = new ArrayList<>();
		// The batch and the major list are loaded once per call rather than once per student.
		AdmissionsBatch currentAdmissionsBatch = registerService.getCurrentAdmissionsBatch();
		Map<String, String> majorMap = new HashMap<>();
		ValueMap parameterMap = new ValueMap();
		ValueMapList listMajor = majorService.listMajor(parameterMap, null);
		for (ValueMap valueMap : listMajor) {
			// majorMap maps each majorId to its majorCode, which is used below to build the org
			// number.
			majorMap.put(valueMap.getValueAsString("majorId"),valueMap.getValueAsString("majorCode"));
		}
		for (StudentRegister studentRegister : studentList) {
			TaskStudent taskStudent = new TaskStudent();
			taskStudent.setMerId(SltasConstants.merId);
			taskStudent.setArrayCode(0);
			taskStudent.setPersonnelType("0103");
			taskStudent.setPersonnelId(studentRegister.getStudentNum());
			// Student nature code is "2" when the current batch quarter is "C" and "3" otherwise,
			// so every item in one call gets the same value.
			taskStudent.setStudentNatureCode(currentAdmissionsBatch.getQuarter().equals("C")? "2":"3");
			taskStudent.setPersonnelNo(studentRegister.getStudentNum());
			taskStudent.setPersonnelName(studentRegister.getName());
			taskStudent.setEnglishName(studentRegister.get("planOrgName").toString());
			taskStudent.setPersonnelMobile(studentRegister.getMobileNumber());
			taskStudent.setPersonnelMail(studentRegister.getEmail());
			// A card type absent from CARD_TYPE_MAP yields null, since HashMap.get returns null
			// for unknown keys.
			taskStudent.setCardType(CARD_TYPE_MAP.get(studentRegister.getCardType()));
			taskStudent.setPersonnelCardNo(studentRegister.getIdCard());
			// Gender "1" or "2" passes through unchanged; any other value becomes "3".
			taskStudent.setPersonnelSex(studentRegister.getGender().equals("1") || studentRegister.getGender().equals("2")?studentRegister.getGender():"3");
			// The org number is the batch code followed by the major code, e.g. batch code B01 and
			// major code M7 give B01M7. A major ID missing from majorMap appends the text null.
			taskStudent.setPersonnelOrgNo(currentAdmissionsBatch.getBatchCode() + majorMap.get(studentRegister.getMajorId()));
			System.out.println("========="+taskStudent.getPersonnelOrgNo());
			taskStudent.setPersonnelStatusNo("1");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The enrollment date is the current day formatted as yyyy-MM-dd, not a stored value.
			taskStudent.setEnrollmentDate(sdf.format(new Date()));
			taskStudent.setStudentStatusType("0");
			taskStudent.setDelFlag(0);
			list.add(taskStudent);
		}
		return list;
	}


	/**
	 * Maps register card type codes to the codes passed to setCardType, and several source codes
	 * share one target code. It is filled by an instance initializer on an anonymous HashMap
	 * subclass, hence the serialVersionUID.
	 */
	public static final Map<String, String> CARD_TYPE_MAP = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			put("10", "5");
			put("11", "5");
			put("1", "1");
			put("2", "5");
			put("3", "5");
			put("4", "5");
			put("5", "5");
			put("6", "4");
			put("7", "4");
			put("8", "5");
			put("9", "5");
			put("A", "2");
			put("B", "5");
			put("Z", "5");
		}
	};
	
	private static TaskStudent initItem() {
		TaskStudent taskStudent = new TaskStudent();
		taskStudent.setMerId(SltasConstants.merId);
		taskStudent.setArrayCode(0);
		taskStudent.setPersonnelType("0103");
		taskStudent.setPersonnelId("13800000000");
		taskStudent.setStudentNatureCode("1");
		taskStudent.setPersonnelNo("13800000000");
		taskStudent.setPersonnelName("王小明");
		taskStudent.setEnglishName("测试");
		taskStudent.setPersonnelMobile("13800000000");
		taskStudent.setPersonnelMail("test.student@mail.example");
		taskStudent.setCardType("1");
		taskStudent.setPersonnelCardNo("110101200001010000");
		taskStudent.setPersonnelSex("1");
		taskStudent.setPersonnelOrgNo("CS002");
		taskStudent.setPersonnelStatusNo("1");
		taskStudent.setEnrollmentDate("2022-02-15");
		taskStudent.setStudentStatusType("0");
		taskStudent.setDelFlag(0);
		return taskStudent;
	}
	
	/**
	 * The batch number is merId, then sysCode, then a 17-digit timestamp down to the millisecond,
	 * so two calls within the same millisecond produce the same value.
	 */
	public static String getBatchNo() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return SltasConstants.merId + SltasConstants.sysCode + sdf.format(new Date());
	}
}
