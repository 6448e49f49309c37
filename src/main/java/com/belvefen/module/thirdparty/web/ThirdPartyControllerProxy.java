/*
 * Declares the two proxy operations: building a signed SSO payload from a callback URL, and
 * pushing student registrations to the external sync handler.
 */
package com.belvefen.module.thirdparty.web;

import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.thirdparty.web.json.pack1.GetSsoInfoResponse;

import java.util.List;

public interface ThirdPartyControllerProxy{

	public GetSsoInfoResponse getSsoInfo(String url) throws JsonException;
	
	public void syncStudent(List<StudentRegister> studentList);
}
