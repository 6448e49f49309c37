/*
 * Builds a join of students to their admissions plans by planId. It binds all student fields plus
 * the plan's planId and filters by plan and batch.
 */
package com.belvefen.module.classes.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StuPlanQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

        SelectBuilder selectBuilder = new SelectBuilder(param);
        selectBuilder.bindFields("stu", beanDefDepository.getFieldDefList("k_student"));
        selectBuilder.bindFields("plan", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_admissions_plan"), "planId"));
        selectBuilder.from("stu", beanDefDepository.getEntityDef("k_student"))
                .innerJoinOn("plan", beanDefDepository.getEntityDef("k_admissions_plan"), "planId");

        // The IN condition reads a collection from the singular key planId, so callers pass the
        // plan id list under that name. batchId restricts students to one batch by equality.
        selectBuilder.where().and("stu.PLAN_ID", ConditionBuilder.ConditionType.IN, "planId")
        		.and("stu.BATCH_ID",ConditionBuilder.ConditionType.EQUALS,"batchId");

        return selectBuilder.build();
    }
}
