/*
 * Lists student registrations for first-round audit. Each audit row (b) is inner-joined to its
 * registration (a) on registerId and then to an admissions plan (c) on planId, so a registration
 * without an audit row or a matching plan never appears. The result carries every registration
 * column plus the audit's firstAuditState. It is filtered by registration fields, audit state, and
 * plan or organisation keys from paramMap.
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
public class StudentRegisterFirstAuditQuery  implements QueryCreator {


	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);

		selectBuilder.bindFields("a",beandefDepository.getFieldDefList("k_student_register"));
		// Only firstAuditState is selected from the audit entity; all other output columns come
		// from the registration.
		selectBuilder.bindFields("b", BeanDefUtils.includeField(beandefDepository.getFieldDefList("k_student_register_audit"),"firstAuditState"));

		selectBuilder.from("b",beandefDepository.getEntityDef("k_student_register_audit"))
				.innerJoinOn("a", beandefDepository.getEntityDef("k_student_register"),"registerId")
				.innerJoinOn("c", beandefDepository.getEntityDef("k_admissions_plan"),"planId");

		// NAME, ID_CARD and MOBILE_NUMBER match partially through CONTAINS, and REGISTER_TIME is
		// bounded inclusively by registerStartTime and registerEndTime. firstAuditState and orgId
		// each compare one value, while firstAuditStates and orgIds take collections for IN.
		selectBuilder.where().and("a.REGISTER_ID", ConditionType.EQUALS,"registerId")
				.and("a.MAJOR_ID", ConditionType.EQUALS,"majorId")
				.and("a.BATCH_ID", ConditionType.EQUALS,"batchId")
				.and("a.REGISTER_WAY", ConditionType.EQUALS,"registerWay")
				.and("a.NAME", ConditionType.CONTAINS,"name")
				.and("a.CARD_TYPE", ConditionType.CONTAINS,"cardType")
                .and("a.CARD_TYPE", ConditionType.EQUALS,"cardType")
				.and("a.ID_CARD", ConditionType.CONTAINS,"idCard")
				.and("a.MOBILE_NUMBER", ConditionType.CONTAINS,"mobileNumber")
                .and("a.REGISTER_TIME", ConditionType.GREATER_OR_EQUALS,"registerStartTime")
                .and("a.REGISTER_TIME", ConditionType.LESS_OR_EQUALS,"registerEndTime")
				.and("b.FIRST_AUDIT_STATE", ConditionType.EQUALS,"firstAuditState")
				.and("b.FIRST_AUDIT_STATE", ConditionType.IN,"firstAuditStates")
				.and("c.ORG_ID", ConditionType.EQUALS,"orgId")
				.and("c.ORG_ID", ConditionType.IN,"orgIds")
				.and("c.state", ConditionType.EQUALS,"state")
				.and("c.PLAN_ID", ConditionType.EQUALS,"planId")
				.orderBy()
                .asc("b.FIRST_AUDIT_STATE")
                .asc("a.REGISTER_TIME");


		// Rows are ordered by first-audit state and then by earliest registration time within each
		// state.
		return selectBuilder.build();
	}
}
