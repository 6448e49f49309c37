/*
 * Declares the operations that RegisterAuditController delegates to, one per endpoint except the
 * batch review. Every method may throw JsonException, which the controller turns into an error
 * response.
 */
package com.belvefen.module.registeraudit.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.registeraudit.web.json.pack1.ListFirstAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack2.GetFirstAuditNumResponse;
import com.belvefen.module.registeraudit.web.json.pack3.GetRegistInfoResponse;
import com.belvefen.module.registeraudit.web.json.pack4.ListReAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack5.GetReAuditNumResponse;
import com.belvefen.module.registeraudit.web.json.pack6.FirstAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack7.ReAuditResponse;
import com.belvefen.module.registeraudit.web.json.pack8.GetAuditInfoResponse;
import com.belvefen.module.registeraudit.web.model.FirstAuditModel;
import com.belvefen.module.registeraudit.web.model.ReAuditModel;

import java.util.Date;
import java.util.List;

/**
 * The controller receives an implementation through its constructor.
 */
public interface RegisterAuditControllerProxy {

	/**
	 * Receives the request's Page, which the controller then returns with the rows.
	 */
	List<ListFirstAuditResponse> listFirstAudit(String majorId, String registerWay, Date admissionTimeBegin,
			Date admissionTimeEnd, String name, String cardType, String idCard, String mobileNumber, String auditState,
			 Page page) throws JsonException;

	GetFirstAuditNumResponse getFirstAuditNum() throws JsonException;

	GetRegistInfoResponse getRegistInfo(String registerId) throws JsonException;

	/**
	 * The end time is a String here, while the start time is a Date.
	 */
	List<ListReAuditResponse> listReAudit(String majorId, String registerWay, Date admissionTimeBegin,
			String admissionTimeEnd, String name, String cardType, String idCard, String mobileNumber,
			String auditState, String planId,  Page page) throws JsonException;

	GetReAuditNumResponse getReAuditNum() throws JsonException;

	FirstAuditResponse firstAudit(FirstAuditModel firstAuditModel) throws JsonException;

	/**
	 * Returns nothing; callers learn of a failed check only through JsonException.
	 */
	void checkFirstAudit(String registerId) throws JsonException;

	ReAuditResponse reAudit(ReAuditModel reAuditModel) throws JsonException;

	GetAuditInfoResponse getAuditInfo(String registerId) throws JsonException;

}
