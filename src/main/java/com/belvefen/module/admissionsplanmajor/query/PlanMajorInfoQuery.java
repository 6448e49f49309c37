/*
 * Builds a select that starts from the major table, inner-joins plan-major rows, and then joins
 * their admissions plan, returning only major names and ids. Because every join is inner, a major
 * appears only when it has a plan-major row whose plan also exists. The plan's batch and
 * organisation then become filterable through batchId and orgIds, next to the plan-major columns.
 */
package com.belvefen.module.admissionsplanmajor.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 招生计划专业信息Query类
 */
@Component
public class PlanMajorInfoQuery implements QueryCreator{
	
	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		SelectBuilder sqlBuilder = new SelectBuilder(paramMap,true);
		
		//绑定要查询的实体类
		BeanEntityDef admissionsPlanMajorDef = beanDefDepository.getEntityDef("k_admissions_plan_major");
		BeanEntityDef majorDef = beanDefDepository.getEntityDef("k_major");
		BeanEntityDef admissionsPlanDef = beanDefDepository.getEntityDef("k_admissions_plan");
		// Only majorName and majorId are bound, both from alias "b". The plan-major and plan
		// tables add no columns and serve only for joining and filtering.
		sqlBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_major"), new String[] {"majorName","majorId"}));
		
		sqlBuilder.from("b", majorDef).innerJoinOn("a", admissionsPlanMajorDef,"majorId")
										.innerJoinOn("c",admissionsPlanDef,"planId");
		
		//设置查询条件
		sqlBuilder.where()
				.and("a.PLAN_MAJOR_ID",ConditionType.EQUALS,"planMajorId")
				.and("a.PLAN_ID",ConditionType.EQUALS,"planId")
				.and("c.BATCH_ID",ConditionType.EQUALS,"batchId")
				.and("c.ORG_ID",ConditionType.IN,"orgIds")
				.and("a.PLAN_ID",ConditionType.IN,"planIds")
				.and("a.MAJOR_ID",ConditionType.EQUALS,"majorId")
				.and("a.TOTAL_NUM",ConditionType.EQUALS,"totalNum")
				.and("a.APPROVED_NUM",ConditionType.EQUALS,"approvedNum")
				.and("a.FLOAT_NUM",ConditionType.EQUALS,"floatNum")
				.and("a.MAX_NUM",ConditionType.EQUALS,"maxNum")
				.and("a.DEPT_MODIFY_NUM",ConditionType.EQUALS,"deptModifyNum")
				.and("a.STATE",ConditionType.EQUALS,"state")
				;
		
		// As in the other plan-major queries, planId and planIds both constrain a.PLAN_ID, one by
		// equality and one as an IN list.
		return sqlBuilder.build();
	}

}
