/*
 * Finds the largest examinee number among a user's registrations in a batch by selecting only
 * EXAMINEE_NUM from k_student_register and applying MAX to it.
 */
package com.belvefen.module.registeraudit.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StudentRegisterMaxExamineeNumQuery  implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
		SelectBuilder selectBuilder = new SelectBuilder(beandefDepository.getEntityDef("k_student_register"), paramMap);

		selectBuilder.bindFields("",BeanDefUtils.includeField(beandefDepository.getFieldDefList("k_student_register"),"examineeNum"));

		// The aggregate names the column of the examineeNum field bound just above, so the two
		// must stay in step.
		selectBuilder.bindAggregate("EXAMINEE_NUM", SelectBuilder.AggregateType.MAX);

		// examineeNum is matched with CONTAINS, so the maximum covers only examinee numbers
		// containing that fragment within the given user and batch.
		selectBuilder.where().and("USER_ID", ConditionType.EQUALS,"userId").and("BATCH_ID", ConditionType.EQUALS,"batchId")
				.and("EXAMINEE_NUM", ConditionType.CONTAINS,"examineeNum");

		return selectBuilder.build();
	}
}
