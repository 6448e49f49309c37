/*
 * Declares registration operations: finding or creating the current user's registration, picking
 * the current admissions batch and issuing the next examinee number. It also covers loading one
 * registration, encrypting stored id-card numbers and checking whether a plan's major still
 * accepts registrations.
 */
package com.belvefen.module.register.service;

import com.belvefen.module.admissionsbatch.service.AdmissionsBatch;
import com.belvefen.module.register.web.model.CheckRegisterModel;
import com.belvefen.module.registeraudit.service.StudentRegister;

public interface RegisterService {

	public StudentRegister getCurrentStudentRegister(String batchId);
	
	public AdmissionsBatch getCurrentAdmissionsBatch();

	public String getExamineeNum(String batchId);
	
	public StudentRegister getStudentRegister(String registerId);
	
	public void initIdCard();
	
	/**
	 * registerId 报名id
	 * planId 学校id
	 * majorId 专业id
	 */
	public CheckRegisterModel checkRegisterLimit(String registerId, String planId, String majorId);
}
