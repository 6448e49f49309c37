/*
 * Lists student registrations in pages, in one of two ways. The first runs the
 * StudentRegisterQuery definition. The second builds a join of registrations with their audit
 * rows, filtered by plan, major and audit states taken from the query map.
 */
package com.belvefen.module.registeraudit.service.impl;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.registeraudit.query.StudentRegisterQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StudentRegisterServiceImpl extends DefaultService implements StudentRegisterService {

    @Override
    public List<StudentRegister> listStudentRegister(ValueMap query, Page page) {
        QuerySupport querySupport = getQuery(StudentRegisterQuery.class, query);
        return listForBean(querySupport, page, StudentRegister::new);
    }

    @Override
    public ValueMapList listStudentRegisterAudit(ValueMap query, Page page) {
        // Entity definitions for both tables supply the column lists and table mapping used by the
        // join.
        BeanEntityDef sr = super.getEntityDef("k_student_register");
        BeanEntityDef sra = super.getEntityDef("k_student_register_audit");
        SelectBuilder selectBuilder = new SelectBuilder(query);

        // Only registration columns go into the select list, under the sr alias; audit columns are
        // used for filtering alone.
        selectBuilder.bindFields("sr",sr.getFieldList());

        // A left join keeps registrations that have no audit row, matching the two tables on
        // registerId.
        selectBuilder.from("sr", sr).leftJoinOn("sra",sra, "registerId");
        // The third argument of each condition is the query parameter it reads. planId, majorId
        // and firstAuditState must equal their columns, while reAuditNoState names a re-audit
        // state whose rows are left out.
        selectBuilder.where().and("sr.PLAN_ID", ConditionBuilder.ConditionType.EQUALS, "planId")
                .and("sr.MAJOR_ID", ConditionBuilder.ConditionType.EQUALS, "majorId")
                .and("sra.FIRST_AUDIT_STATE", ConditionBuilder.ConditionType.EQUALS, "firstAuditState")
                .and("sra.RE_AUDIT_STATE", ConditionBuilder.ConditionType.NOT_EQUALS, "reAuditNoState");

        return list(selectBuilder.build(), page);
    }
}
