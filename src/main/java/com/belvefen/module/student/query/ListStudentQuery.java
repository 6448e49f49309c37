/*
 * Builds a select that chains organisations (alias b) to plans (alias c) on orgId, and plans to
 * students (alias a) on planId. It returns student columns plus the organisation columns chosen
 * through includeField. The student filters are the same as in the identity query, and results are
 * sorted by organisation code, then student number.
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
public class ListStudentQuery implements QueryCreator {
    
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);

        selectBuilder.bindFields("a", depository.getFieldDefList("k_student"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(depository.getFieldDefList("k_organization"), new String[]{}));

        // Because the chain starts from organisations and uses inner joins, a student appears only
        // when both its plan and that plan's organisation exist.
        selectBuilder.from("b", depository.getEntityDef("k_organization"))
                .innerJoinOn("c", depository.getEntityDef("k_admissions_plan"),"orgId")
                .innerJoinOn("a", depository.getEntityDef("k_student"),"planId");

        // Each condition names a column, a comparison and the paramMap key that supplies its
        // value. orgIds restricts students through their plan's organisation.
        selectBuilder.where()
                .and("a.MAJOR_ID",ConditionType.IN,"majorIds")
                .and("a.BATCH_ID",ConditionType.IN,"batchIds")
                .and("a.PLAN_ID",ConditionType.IN,"planIds")
                .and("a.NAME",ConditionType.EQUALS,"name")
                .and("a.CARD_TYPE",ConditionType.CONTAINS,"cardType")
                .and("a.ID_CARD",ConditionType.EQUALS,"idCard")
                .and("a.MOBILE_NUMBER",ConditionType.CONTAINS,"mobileNumber")
                .and("a.STUDENT_NUM",ConditionType.CONTAINS,"studentNum")
                .and("c.ORG_ID",ConditionType.IN,"orgIds")
                .orderBy().asc("b.ORG_CODE").asc("a.STUDENT_NUM");

        return selectBuilder.build();
    }
}
