/*
 * Declares the lookup of a registration's audit record by register id and the return step for a
 * registration.
 */
package com.belvefen.module.registeraudit.service;

import java.util.Map;

public interface StudentRegisterAuditService {

	public static final String TABLE_CODE = "k_student_register_audit";

	StudentRegisterAudit getStudentRegisterAuditByRegisterId(String registerId);
	
	//注册审核-退回
	void returnStep( StudentRegister studentRegister,Map<String, Object> params);
}
