/*
 * Builds a select over students (alias a) joined to their batch (alias b) and to their plan (alias
 * c). Only student columns and the batch name are returned; the plan join is there so students can
 * be filtered by the plan's organisation ids. Major, batch and plan ids, and personal details, can
 * be used as filters as well.
 */
package com.belvefen.module.student.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ListStudentIdtQuery implements QueryCreator {
    
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);

        selectBuilder.bindFields("a", depository.getFieldDefList("k_student"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(depository.getFieldDefList("k_admissions_batch"), new String[]{"batchName"}));

        // Both joins are inner joins, so a student whose batch or plan row is missing does not
        // appear.
        selectBuilder.from("b", depository.getEntityDef("k_admissions_batch"))
                .innerJoinOn("a", depository.getEntityDef("k_student"),"batchId")
                .innerJoinOn("c", depository.getEntityDef("k_admissions_plan"),"planId");

        // Name and ID card must match exactly, while card type, mobile number and student number
        // match by containment. For example, studentNum "12" matches both "1203" and "3120".
        selectBuilder.where()
                .and("a.MAJOR_ID",ConditionType.IN,"majorIds")
                .and("a.BATCH_ID",ConditionType.IN,"batchIds")
                .and("a.PLAN_ID",ConditionType.IN,"planIds")
                .and("a.NAME",ConditionType.EQUALS,"name")
                .and("a.CARD_TYPE",ConditionType.CONTAINS,"cardType")
                .and("a.ID_CARD",ConditionType.EQUALS,"idCard")
                .and("a.MOBILE_NUMBER",ConditionType.CONTAINS,"mobileNumber")
                .and("a.STUDENT_NUM",ConditionType.CONTAINS,"studentNum")
                .and("c.ORG_ID",ConditionType.IN,"orgIds");


        return selectBuilder.build();
    }
}
