/*
 * Returns the k_student_register_step rows of one registration, matched on REGISTER_ID against the
 * registerId value in paramMap.
 */
package com.belvefen.module.registeraudit.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StudentRegisterStepQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
		// The entity def given to the constructor is the only table, and no from or join is
		// called, so the condition uses the bare column name.
		SelectBuilder selectBuilder = new SelectBuilder(beandefDepository.getEntityDef("k_student_register_step"), paramMap);

		selectBuilder.where().and("REGISTER_ID", ConditionType.EQUALS,"registerId");

		return selectBuilder.build();
	}
}
