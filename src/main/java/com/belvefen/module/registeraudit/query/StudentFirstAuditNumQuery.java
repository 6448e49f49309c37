/*
 * Builds a query over admissions plan majors (alias a), left-joined to their admissions plan
 * (alias b) on planId, that returns three count columns from each major row alongside every plan
 * column. Filters cover batch, plan state, a set of organisation ids and a single major, and each
 * is bound to the value under the matching paramMap key.
 */
package com.belvefen.module.registeraudit.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StudentFirstAuditNumQuery implements QueryCreator {


	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);

		BeanEntityDef spm = beandefDepository.getEntityDef("k_admissions_plan_major");
		BeanEntityDef sp = beandefDepository.getEntityDef("k_admissions_plan");

		// Only approvedNum, floatNum and deptModifyNum are taken from the plan-major entity, so
		// any further column has to be added to this include list.
		selectBuilder.bindFields("a", BeanDefUtils.includeField(spm.getFieldList(),
				"approvedNum", "floatNum", "deptModifyNum"));
		selectBuilder.bindFields("b",sp.getFieldList());

		// With a left join, a major row whose planId has no plan still appears with null plan
		// columns, unless a b.* filter below rejects it.
		selectBuilder.from("a",spm).leftJoinOn("b",sp,"planId");

		selectBuilder.where().and("b.BATCH_ID", ConditionType.EQUALS,"batchId")
				.and("b.STATE", ConditionType.EQUALS,"state")
				.and("b.org_id", ConditionType.IN,"orgIds")
				.and("a.MAJOR_ID", ConditionType.EQUALS,"majorId");
		return selectBuilder.build();
	}
}
