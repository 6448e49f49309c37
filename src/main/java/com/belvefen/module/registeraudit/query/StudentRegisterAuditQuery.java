/*
 * Selects k_student_register_audit rows by REGISTER_ID, either the single registerId value or the
 * registerIds collection.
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
public class StudentRegisterAuditQuery implements QueryCreator {
	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
		// The entity def given to the constructor is the only table and no alias is bound, so the
		// conditions use bare column names.
		SelectBuilder builder = new SelectBuilder(beandefDepository.getEntityDef("k_student_register_audit"), paramMap);

		// Both conditions are on the same column and joined with AND, so supplying both keys keeps
		// only the id that also appears in the list.
		builder.where().and("REGISTER_ID", ConditionType.EQUALS,"registerId")
				.and("REGISTER_ID", ConditionType.IN,"registerIds");

		return builder.build();
	}
}
