/*
 * Defines the query registered under the code listAdmissionsPlanMajor, which lists plan-major rows
 * together with the name of their major. Tables are joined and fields bound first. Then equality
 * filters on the plan-major columns and a substring match on the major name are added, and dynamic
 * sort mappings let the caller pick ordering columns by parameter name.
 */
package com.belvefen.module.admissionsplanmajor.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajorService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AdmissionsPlanMajorQuery implements QueryCreator{
	@Override
	public String queryCode() {
		// Code by which callers select this query; it matches the listAdmissionsPlanMajor method
		// name in the service interface.
		return "listAdmissionsPlanMajor";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		SelectBuilder sqlBuilder = new SelectBuilder(paramMap);
		//绑定要查询的实体类
		BeanEntityDef admissionsPlanMajorDef = beanDefDepository.getEntityDef(AdmissionsPlanMajorService.TABLE_CODE);
		// The plan-major definition is looked up through the service's TABLE_CODE, which holds the
		// same table code the other queries write literally.
		BeanEntityDef majorDef = beanDefDepository.getEntityDef("k_major");

		// A left join keeps plan-major rows whose majorId has no matching major; their major name
		// is then null.
		sqlBuilder.from("pm", admissionsPlanMajorDef).leftJoinOn("m", majorDef,"majorId");
		// Every plan-major field is bound under "pm", but only majorName is bound from the major
		// table under "m".
		sqlBuilder.bindFields("pm",admissionsPlanMajorDef.getFieldList())
				.bindFields("m", BeanDefUtils.includeField(majorDef.getFieldList(), new String[]{
						"majorName"
				}));
		//设置查询条件及排序字段，排序参数可以有多个
		sqlBuilder.where()
				.and("pm.PLAN_MAJOR_ID",ConditionType.EQUALS,"planMajorId")
				.and("pm.PLAN_ID",ConditionType.EQUALS,"planId")
				.and("pm.MAJOR_ID",ConditionType.EQUALS,"majorId")
				.and("pm.TOTAL_NUM",ConditionType.EQUALS,"totalNum")
				.and("pm.APPROVED_NUM",ConditionType.EQUALS,"approvedNum")
				.and("pm.FLOAT_NUM",ConditionType.EQUALS,"floatNum")
				.and("pm.MAX_NUM",ConditionType.EQUALS,"maxNum")
				.and("pm.DEPT_MODIFY_NUM",ConditionType.EQUALS,"deptModifyNum")
				.and("pm.STATE",ConditionType.EQUALS,"state")
				.and("m.major_name",ConditionType.CONTAINS,"majorName")
				.orderByDynamic().mapping("pm.PLAN_MAJOR_ID","planMajorIdSort")
				.mapping("pm.PLAN_ID","planIdSort")
				.mapping("pm.MAJOR_ID","majorIdSort")
				.mapping("pm.TOTAL_NUM","totalNumSort")
				.mapping("pm.APPROVED_NUM","approvedNumSort")
				.mapping("pm.FLOAT_NUM","floatNumSort")
				.mapping("pm.MAX_NUM","maxNumSort")
				.mapping("pm.DEPT_MODIFY_NUM","deptModifyNumSort")
				.mapping("pm.STATE","stateSort")
				;

		// The majorName condition uses CONTAINS, so it matches part of the name. Each sort mapping
		// pairs a column with a parameter name; for example, stateSort drives ordering on
		// pm.STATE.
		return sqlBuilder.build();
	}

}
