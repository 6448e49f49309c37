/*
 * Builds a select that joins each admissions-plan-major row to its major through majorId and
 * filters it by values read from the parameter map. The builder is created from the map, then
 * tables and fields are bound and conditions are added, and build turns the whole into the query
 * object.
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
public class AdmissionsPlanMajorInfoQuery implements QueryCreator{
	
	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		SelectBuilder sqlBuilder = new SelectBuilder(paramMap);
		
		//绑定要查询的实体类
		BeanEntityDef admissionsPlanMajorDef = beanDefDepository.getEntityDef("k_admissions_plan_major");
		BeanEntityDef majorDef = beanDefDepository.getEntityDef("k_major");
		// Alias "a" takes every plan-major field. Alias "b" adds only the four named major fields,
		// so major columns not listed stay out of the result.
		sqlBuilder.bindFields("a", beanDefDepository.getFieldDefList("k_admissions_plan_major"));
		sqlBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_major"), new String[] {"majorName","majorCode","majorId","gradation"}));
		//表的连接
		sqlBuilder.from("a", admissionsPlanMajorDef).innerJoinOn("b", majorDef,"majorId");
		
		//设置查询条件
		sqlBuilder.where()
				.and("a.PLAN_MAJOR_ID",ConditionType.EQUALS,"planMajorId")
				.and("a.PLAN_ID",ConditionType.EQUALS,"planId")
				.and("a.PLAN_ID",ConditionType.IN,"planIds")
				.and("a.MAJOR_ID",ConditionType.EQUALS,"majorId")
				.and("a.TOTAL_NUM",ConditionType.EQUALS,"totalNum")
				.and("a.APPROVED_NUM",ConditionType.EQUALS,"approvedNum")
				.and("a.FLOAT_NUM",ConditionType.EQUALS,"floatNum")
				.and("a.MAX_NUM",ConditionType.EQUALS,"maxNum")
				.and("a.DEPT_MODIFY_NUM",ConditionType.EQUALS,"deptModifyNum")
				.and("a.STATE",ConditionType.EQUALS,"state")
				;
		
		// Both the planId equality and the planIds IN list above constrain a.PLAN_ID, so supplying
		// both narrows the same column twice.
		return sqlBuilder.build();
	}

}
