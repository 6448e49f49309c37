/*
 * Builds a select over k_student_register that returns the largest STUDENT_NUM among rows whose
 * student number contains the studentNum parameter. A caller passes a fragment and gets back the
 * highest matching number.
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
public class StudentNumQuery implements QueryCreator {
    
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("k_student_register"), paramMap);

        selectBuilder.bindFields("",BeanDefUtils.includeField(depository.getFieldDefList("k_student_register"), new String[]{"studentNum"}));
        // The MAX aggregate turns the selection into a single maximum value rather than one row
        // per register.
        selectBuilder.bindAggregate("STUDENT_NUM", SelectBuilder.AggregateType.MAX);


        // The match is containment, not a prefix: "12" matches both "120" and "312", and both take
        // part in the maximum.
        selectBuilder.where().and("STUDENT_NUM",ConditionType.CONTAINS,"studentNum");

        return selectBuilder.build();
    }
}
