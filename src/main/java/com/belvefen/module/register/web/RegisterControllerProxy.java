/*
 * Defines the service contract RegisterController delegates to, one method per endpoint. Each
 * method takes the same request values or bound models and returns the response object the
 * controller wraps. Every method except the last two declares JsonException, which the controller
 * catches and turns into a coded response. checkRegisterLimit and getCurrentAdmissionsBatch
 * declare none, so their failures leave the controller as exceptions.
 */
package com.belvefen.module.register.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.register.web.json.pack1.GetCurrentBatchResponse;
import com.belvefen.module.register.web.json.pack10.ListHistoryRegisterResponse;
import com.belvefen.module.register.web.json.pack11.UndefinedResponse;
import com.belvefen.module.register.web.json.pack13.SendStudentRegisterResponse;
import com.belvefen.module.register.web.json.pack2.GetStudentRegisterResponse;
import com.belvefen.module.register.web.json.pack3.SaveBaseInfoResponse;
import com.belvefen.module.register.web.json.pack4.GetBaseInfoResponse;
import com.belvefen.module.register.web.json.pack5.ListPlanInfoResponse;
import com.belvefen.module.register.web.json.pack6.GetBaseInfoFileResponse;
import com.belvefen.module.register.web.json.pack7.SaveBaseInfoFileResponse;
import com.belvefen.module.register.web.json.pack8.SubmitAuditResponse;
import com.belvefen.module.register.web.json.pack9.CheckIdCardResponse;
import com.belvefen.module.register.web.model.CheckRegisterModel;
import com.belvefen.module.register.web.model.SaveBaseInfoFileModel;
import com.belvefen.module.register.web.model.SaveBaseInfoModel;
import com.belvefen.module.register.web.model.SubmitAuditModel;

import java.util.List;

/**
 * The controller receives an implementation through constructor injection, so Spring must be able
 * to resolve a single bean of this type.
 */
public interface RegisterControllerProxy {

	GetCurrentBatchResponse getCurrentBatch() throws JsonException;

	GetStudentRegisterResponse getStudentRegister(String batchId) throws JsonException;

	SaveBaseInfoResponse saveBaseInfo(SaveBaseInfoModel saveBaseInfoModel) throws JsonException;

	GetBaseInfoResponse getBaseInfo(String batchId) throws JsonException;

	/**
	 * batchId may be null here and in listPlanInfoAll because the controller marks it optional.
	 */
	List<ListPlanInfoResponse> listPlanInfo(String batchId) throws JsonException;

	List<ListPlanInfoResponse> listPlanInfoAll(String batchId) throws JsonException;

	GetBaseInfoFileResponse getBaseInfoFile(String batchId) throws JsonException;

	SaveBaseInfoFileResponse saveBaseInfoFile(SaveBaseInfoFileModel saveBaseInfoFileModel) throws JsonException;

	SubmitAuditResponse submitAudit(SubmitAuditModel submitAuditModel) throws JsonException;

	CheckIdCardResponse checkIdCard(String idCard) throws JsonException;

	/**
	 * Receives the request's Page object, which the controller afterwards wraps together with the
	 * returned rows; majorId and college may both be null.
	 */
	List<ListHistoryRegisterResponse> listHistoryRegister(String majorId, String college, Page page)
			throws JsonException;

	UndefinedResponse listAllMajorAndCollege() throws JsonException;

	SendStudentRegisterResponse sendStudentRegister(String registerId, String email) throws JsonException;

	/**
	 * Returns a verdict model rather than a response; the controller reads isCanRegister and
	 * getMsg from it to build a reply with code 0 or -1.
	 */
	CheckRegisterModel checkRegisterLimit(String registerId, String planId, String majorId);
	
	AdmissionsBatch getCurrentAdmissionsBatch();
}
