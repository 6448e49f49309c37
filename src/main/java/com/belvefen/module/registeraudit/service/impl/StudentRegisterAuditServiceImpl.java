/*
 * Looks up a registration's audit record and sends a registration back to its first step after a
 * re-audit. returnStep runs a fixed chain of writes. It records the re-audit outcome on the
 * existing audit row and deletes the registration's face-sign data. It then clears the student
 * number on the registration row and resets the step row to step 1 through the step service.
 */
package com.belvefen.module.registeraudit.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.module.facesign.service.FaceSignService;
import com.belvefen.module.registeraudit.query.StudentRegisterAuditQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterAudit;
import com.belvefen.module.registeraudit.service.StudentRegisterAuditService;
import com.belvefen.module.registeraudit.service.StudentRegisterStep;
import com.belvefen.module.registeraudit.service.StudentRegisterStepService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StudentRegisterAuditServiceImpl extends DefaultService implements StudentRegisterAuditService {

    @Autowired
    private FaceSignService faceSignService;

    @Autowired
    private StudentRegisterStepService studentRegisterStepService;

    @Override
    public StudentRegisterAudit getStudentRegisterAuditByRegisterId(String registerId) {
        // Returns the first row the audit query yields for the registration ID, or null when
        // nothing matches; any further rows are ignored.
        List<StudentRegisterAudit> studentRegisterAudits = super.listForBean(super.getQuery(StudentRegisterAuditQuery.class, ParamMap.create("registerId", registerId).toMap()), StudentRegisterAudit::new);
        if (studentRegisterAudits != null && !studentRegisterAudits.isEmpty()) {
            return studentRegisterAudits.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void returnStep(StudentRegister sr, Map<String, Object> paramMap) {
        // The audit row is found through paramMap's registerId, while the later steps use the
        // registration ID held in sr.
        StudentRegisterAudit studentRegisterAudit = getStudentRegisterAuditByRegisterId((String) paramMap.get("registerId"));
        // A fresh record carries only the loaded audit ID and the re-audit fields, rather than the
        // loaded record being changed and written back.
        StudentRegisterAudit vm = new StudentRegisterAudit();

        vm.setAuditId(studentRegisterAudit.getAuditId());

        vm.setReAuditState((String) paramMap.get("auditState"));

        vm.setReAuditOpinion((String) paramMap.get("auditOpinion"));

        vm.setReAuditTime(new Date());

        // The re-audit user ID and name come from the user UserHolder returns at call time.
        User user = UserHolder.getUser();

        vm.setReAuditUserId(user.getUserId());

        vm.setReAuditUserName(user.getUserName());

        super.update("k_student_register_audit", vm);
        faceSignService.deleteFaceSignByRegisterId(sr.getRegisterId());
        // The student number is cleared on sr before the registration row is written back.
        sr.setStudentNum(null);
        super.update("k_student_register",sr);

        // Only the step number and the registration ID are set; the registration ID picks which
        // step row the update touches.
        StudentRegisterStep srs = new StudentRegisterStep();
        srs.setCurrentStep(1);
        srs.setRegisterId(sr.getRegisterId());
        studentRegisterStepService.updateStepByRegisterId(srs);
    }
}
