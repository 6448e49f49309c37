/*
 * Reads and updates the step row of a registration, looked up by the registration ID.
 */
package com.belvefen.module.registeraudit.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.module.registeraudit.query.StudentRegisterStepQuery;
import com.belvefen.module.registeraudit.service.StudentRegisterStep;
import com.belvefen.module.registeraudit.service.StudentRegisterStepService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StudentRegisterStepServiceImpl extends DefaultService implements StudentRegisterStepService {
    @Override
    public StudentRegisterStep getStudentRegisterStepByRegisterId(String registerId) {
        // Returns the first row the step query yields for the registration ID, or null when there
        // is none; any further rows are ignored.
        List<StudentRegisterStep> studentRegisterSteps = super.listForBean(super.getQuery(StudentRegisterStepQuery.class, ParamMap.create("registerId", registerId).toMap()), StudentRegisterStep::new);
        if (studentRegisterSteps != null && !studentRegisterSteps.isEmpty()) {
            return studentRegisterSteps.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void updateStepByRegisterId(StudentRegisterStep registerStep) {
        // The update's column values come from the registerStep record, mapped through the step
        // table's entity definition.
        UpdateBuilder updateBuilder = new UpdateBuilder(super.getEntityDef(StudentRegisterStepService.TABLE_CODE), registerStep);
        // Rows are chosen by REGISTER_ID equal to the record's registerId entry, so that entry
        // must be set; every row with that ID is updated.
        updateBuilder.where("REGISTER_ID", ConditionBuilder.ConditionType.EQUALS, StudentRegisterStep.REGISTER_ID);
        super.executeUpdate(updateBuilder.build());
    }
}
