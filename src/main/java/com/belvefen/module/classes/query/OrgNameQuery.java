/*
 * Builds a three-way join that finds the organizations behind a set of admissions plans.
 * Organization rows are joined to plans by orgId and plans to students by planId, and the student
 * side is filtered by the planIds list.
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
public class OrgNameQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

		SelectBuilder selectBuilder = new SelectBuilder(param);
		// All organization fields are bound under alias org, but only planId is bound from the
		// plan entity. No fields are bound for stu, which serves only for the join and the filter.
		selectBuilder.bindFields("org", beanDefDepository.getFieldDefList("k_organization"));
		selectBuilder.bindFields("plan", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_admissions_plan"), "planId"));
		selectBuilder.from("org", beanDefDepository.getEntityDef("k_organization"))
				.innerJoinOn("plan", beanDefDepository.getEntityDef("k_admissions_plan"),"orgId")
				.innerJoinOn("stu", beanDefDepository.getEntityDef("k_student"),"planId");

		selectBuilder.where().and("stu.PLAN_ID", ConditionBuilder.ConditionType.IN, "planIds");
		return selectBuilder.build();
	}
}
