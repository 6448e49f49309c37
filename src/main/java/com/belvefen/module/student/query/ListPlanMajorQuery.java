/*
 * Builds a select of plan majors (alias a) joined to majors (alias b) on majorId. It returns every
 * plan-major column plus the major's name, and filters by plan ids, major id and major name.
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
public class ListPlanMajorQuery implements QueryCreator {
    
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);

        selectBuilder.bindFields("a", depository.getFieldDefList("k_admissions_plan_major"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(depository.getFieldDefList("k_major"), new String[]{"majorName"}));

        // The join is an inner join, so a plan-major row whose majorId has no matching major is
        // left out of the result.
        selectBuilder.from("b", depository.getEntityDef("k_major"))
                .innerJoinOn("a", depository.getEntityDef("k_admissions_plan_major"),"majorId");
        // planIds takes several plan ids, so one query can cover the majors of many plans.
        selectBuilder.where()
                .and("a.PLAN_ID",ConditionType.IN,"planIds")
                .and("b.MAJOR_ID",ConditionType.EQUALS,"majorId")
                .and("b.MAJOR_NAME",ConditionType.EQUALS,"majorName");
        return selectBuilder.build();
    }
}
