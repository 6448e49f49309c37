/*
 * Serves plan-major data for the controller: two paged listings turn the caller's parameter map
 * into predefined query classes, and the other methods build SQL themselves, either as raw text or
 * through SelectBuilder. kStudentSum counts student rows per major and plan, countPlan totals the
 * quota and registration figures per plan, and listAdmissionsPlanMajorByBatchId joins plans to
 * their majors for one batch. None of the methods keeps state between calls.
 */
package com.belvefen.module.admissionsplanmajor.service.impl;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.CustomQueryBean;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.module.admissionsplanmajor.query.AdmissionsPlanMajorQuery;
import com.belvefen.module.admissionsplanmajor.query.ThisUnitMajorListQuery;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajorCount;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajorService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AdmissionsPlanMajorServiceImpl extends DefaultService implements AdmissionsPlanMajorService {

	@Override
	public ValueMapList listAdmissionsPlanMajor(ValueMap parameterMap, Page page) {
		QuerySupport queryBean = getQuery(AdmissionsPlanMajorQuery.class, parameterMap);
		return super.list(queryBean, page);
	}

	@Override
	public ValueMapList thisUnitMajorList(ValueMap parameterMap, Page page) {
		QuerySupport queryBean = getQuery(ThisUnitMajorListQuery.class, parameterMap);
		return super.list(queryBean, page);
	}

	@Override
	public ValueMapList kStudentSum() {
		// Has no filter, so every k_student row is counted, giving one row per (major_id, plan_id)
		// pair with the count in the sum column; the controller matches these rows to listing
		// rows.
		String sql = "select major_id,plan_id,count(1) as sum from k_student  GROUP BY major_id,plan_id";
		CustomQueryBean customQueryBean=new CustomQueryBean(sql);
		return super.list(customQueryBean);
	}

	@Override
	public List<AdmissionsPlanMajorCount> countPlan(ValueMap query) {
		// Besides summing the quota columns, each plan row gets three correlated counts of
		// registrations. Because the audit condition sits in WHERE, registrations with no audit
		// row drop out of audit_num (state 3) and wait_num (state 1) despite the LEFT JOIN.
		String sql = "SELECT plan_id,count(*) AS major_count,sum( total_num ) AS plan_num," +
				"sum( approved_num ) AS approved_num," +
				"sum( float_num ) AS float_num," +
				"sum( dept_modify_num ) AS dept_modify_num," +
				"(SELECT count(*) FROM k_student_register s WHERE s.plan_id = m.plan_id) AS register_num," +
				"(SELECT count(*) FROM k_student_register s LEFT JOIN k_student_register_audit a on s.register_id = a.register_id WHERE a.first_audit_state = 3 and s.plan_id = m.plan_id) AS audit_num, " +
				"(SELECT count(*) FROM k_student_register s LEFT JOIN k_student_register_audit a on s.register_id = a.register_id WHERE a.first_audit_state = 1 and s.plan_id = m.plan_id) AS wait_num " +
				"FROM k_admissions_plan_major m";
		SelectBuilder sqlBuilder = new SelectBuilder(sql,query);
		// Conditions bind to the planIds and state keys of the query map, and grouping by plan_id
		// gives one count row per plan.
		sqlBuilder.where()
				.and("PLAN_ID", ConditionBuilder.ConditionType.IN, "planIds")
				.and("state", ConditionBuilder.ConditionType.EQUALS, "state").groupBy(new String[]{"plan_id"});
		return listForBean(sqlBuilder.build(), AdmissionsPlanMajorCount::new);
	}

	@Override
	public List<AdmissionsPlanMajor> listAdmissionsPlanMajorByBatchId(String batchId) {
		ValueMap query = new ValueMap();
		// Put into the map so the p.BATCH_ID condition below can bind it by name.
		query.put("batchId",batchId);
		BeanEntityDef plan = getEntityDef("k_admissions_plan");
		BeanEntityDef major = getEntityDef("k_admissions_plan_major");
		SelectBuilder sqlBuilder = new SelectBuilder(query);
		sqlBuilder.bindFields("m", major.getFieldList());
		// Only orgId is taken from the plan side, and every major field comes from alias m.
		sqlBuilder.bindFields("p", BeanDefUtils.includeField(plan.getFieldList(), new String[]{"orgId"}));
		// Starting from plan and left-joining major on planId means a batch plan with no majors
		// still yields a row whose major fields are empty.
		sqlBuilder.from("p", plan).leftJoinOn("m", major, "planId");
		sqlBuilder.where().and("p.BATCH_ID", ConditionBuilder.ConditionType.EQUALS, "batchId");
		return listForBean(sqlBuilder.build(), AdmissionsPlanMajor::new);
	}


}
