/*
 * Declares two paged list queries over registrations: one typed as StudentRegister, and one
 * returning an untyped ValueMapList from listStudentRegisterAudit.
 */
package com.belvefen.module.registeraudit.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

import java.util.List;

public interface StudentRegisterService {
	public static final String TABLE_CODE = "k_student_register";

	public List<StudentRegister> listStudentRegister(ValueMap valueMap, Page page);

	ValueMapList listStudentRegisterAudit(ValueMap valueMap, Page page);

}
