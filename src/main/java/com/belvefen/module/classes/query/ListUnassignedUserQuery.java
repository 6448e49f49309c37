/*
 * Builds the student search over the k_student entity that the query framework runs through the
 * QueryCreator contract. It turns named request parameters into filter conditions and returns the
 * finished QuerySupport.
 */
package com.belvefen.module.classes.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ListUnassignedUserQuery implements QueryCreator {
	@Override
	public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

		SelectBuilder selectBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_student"),param);
		// Each condition reads its value from the named key in param. studentIds is matched with
		// NOT_IN, so the students listed there are left out. PLAN_ID uses IN against the key
		// planId, so that key holds the plan id list. Rows come back ordered by STUDENT_NUM
		// ascending.
		selectBuilder.where().and("STUDENT_NUM", ConditionBuilder.ConditionType.CONTAINS, "studentNum")
				.and("EXAMINEE_NUM", ConditionBuilder.ConditionType.CONTAINS, "examineeNum")
				.and("NAME", ConditionBuilder.ConditionType.EQUALS, "name")
				.and("GRADATION", ConditionBuilder.ConditionType.EQUALS, "gradation")
				.and("MAJOR_ID", ConditionBuilder.ConditionType.IN, "majorIds")
				.and("CARD_TYPE", ConditionBuilder.ConditionType.CONTAINS, "cardType")
				.and("ID_CARD", ConditionBuilder.ConditionType.EQUALS, "idCard")
				.and("MOBILE_NUMBER", ConditionBuilder.ConditionType.CONTAINS, "mobileNumber")
				.and("PLAN_ID", ConditionBuilder.ConditionType.IN, "planId")
				.and("STUDENT_ID", ConditionBuilder.ConditionType.NOT_IN, "studentIds")
				.orderBy().asc("STUDENT_NUM");
		return selectBuilder.build();
	}
}
