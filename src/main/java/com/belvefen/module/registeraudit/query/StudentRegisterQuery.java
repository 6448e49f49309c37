/*
 * Selects k_student_register rows, narrowed by user, batch, plan, major, id card, register state
 * and enable flag values from paramMap. noUserId and noRegisterStates exclude one user and a set
 * of register states through NOT_EQUALS and NOT_IN.
 */
package com.belvefen.module.registeraudit.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectConditionBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StudentRegisterQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
		SelectBuilder builder = new SelectBuilder(beandefDepository.getEntityDef("k_student_register"), paramMap);

		// The condition builder is held in a variable so that a clause can be appended after the
		// chain, depending on the map.
		SelectConditionBuilder selectConditionBuilder = builder.where().and("USER_ID", ConditionType.EQUALS,"userId")
				.and("USER_ID", ConditionType.NOT_EQUALS,"noUserId")
				.and("BATCH_ID", ConditionType.EQUALS,"batchId")
				.and("PLAN_ID", ConditionType.EQUALS,"planId")
				.and("MAJOR_ID", ConditionType.EQUALS,"majorId")
				.and("ID_CARD", ConditionType.EQUALS,"idCard")
				.and("REGISTER_STATE", ConditionType.EQUALS,"registerState")
				.and("EXAMINEE_NUM", ConditionType.CONTAINS,"examineeNum")
				.and("REGISTER_STATE", ConditionType.NOT_IN,"noRegisterStates")
				.and("IS_ENABLE", ConditionType.EQUALS,"isEnable");

		// The non-empty ID_CARD test is added only when the map holds a non-null idCardNotEmpty
		// entry. A missing key or null value leaves ID_CARD free of that test.
		if (paramMap.get("idCardNotEmpty")!=null){
			selectConditionBuilder.and("ID_CARD", ConditionType.IS_NOT_EMPTY,"idCardNotEmpty");
		}
		return builder.build();
	}
}
