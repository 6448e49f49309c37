/*
 * Builds a select over k_student filtered by register, batch and plan ids, a non-empty ID card
 * condition, a list of included student ids, and lists of excluded student and major ids.
 */
package com.belvefen.module.student.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StudentQuery implements QueryCreator {
    
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("k_student"), paramMap);

        // studentIds and notStudentIds both constrain STUDENT_ID, so when both are given, an id
        // that appears in both lists is excluded. register, batch and plan use EQUALS, so each of
        // those takes a single value.
        selectBuilder.where()
                .and("REGISTER_ID",ConditionType.EQUALS,"registerId")
                .and("BATCH_ID",ConditionType.EQUALS,"batchId")
                .and("PLAN_ID",ConditionType.EQUALS,"planId")
                .and("id_card",ConditionType.IS_NOT_EMPTY,"idCardNotEmpty")
                .and("STUDENT_ID",ConditionType.IN,"studentIds")
                .and("STUDENT_ID",ConditionType.NOT_IN ,"notStudentIds")
                .and("MAJOR_ID",ConditionType.NOT_IN ,"notMajorIds")
                .and("LAST_MODIFY_TIME",ConditionType.GREATER_OR_EQUALS,"lastModifyTime");
        return selectBuilder.build();
    }
}
