/*
 * Lists registrations that have reached re-audit. Each registration (a) is inner-joined to its
 * audit record (b) on registerId, and only rows whose RE_AUDIT_STATE is not null are kept. The
 * result carries every registration column plus reAuditState. Rows are filtered by registration
 * fields and by re-audit state with equality, inclusion and exclusion keys.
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
public class StudentRegisterReAuditQuery  implements QueryCreator {


	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);

		selectBuilder.bindFields("a",beandefDepository.getFieldDefList("k_student_register"));
		selectBuilder.bindFields("b", BeanDefUtils.includeField(beandefDepository.getFieldDefList("k_student_register_audit"),"reAuditState"));

		selectBuilder.from("a",beandefDepository.getEntityDef("k_student_register"))
				.innerJoinOn("b", beandefDepository.getEntityDef("k_student_register_audit"),"registerId");

		// The IS_NOT_NULL test on RE_AUDIT_STATE keeps registrations without a re-audit state out
		// of the list. reAuditStates (IN) and noReAuditStates (NOT_IN) are collections, so one set
		// of states can be admitted while another is excluded. REGISTER_TIME is bounded
		// inclusively by registerStartTime and registerEndTime.
		selectBuilder.where().and("b.RE_AUDIT_STATE", ConditionType.IS_NOT_NULL ,"")
                .and("a.REGISTER_ID", ConditionType.EQUALS,"registerId")
				.and("a.BATCH_ID", ConditionType.EQUALS,"batchId")
				.and("a.MAJOR_ID", ConditionType.EQUALS,"majorId")
				.and("a.REGISTER_WAY", ConditionType.EQUALS,"registerWay")
				.and("a.NAME", ConditionType.CONTAINS,"name")
				.and("a.CARD_TYPE", ConditionType.CONTAINS,"cardType")
                .and("a.CARD_TYPE", ConditionType.EQUALS,"cardType")
				.and("a.ID_CARD", ConditionType.CONTAINS,"idCard")
				.and("a.MOBILE_NUMBER", ConditionType.CONTAINS,"mobileNumber")
                .and("a.REGISTER_TIME", ConditionType.GREATER_OR_EQUALS,"registerStartTime")
                .and("a.REGISTER_TIME", ConditionType.LESS_OR_EQUALS,"registerEndTime")
				.and("b.RE_AUDIT_STATE", ConditionType.EQUALS,"reAuditState")
				.and("b.RE_AUDIT_STATE", ConditionType.IN,"reAuditStates")
				.and("b.RE_AUDIT_STATE", ConditionType.NOT_IN,"noReAuditStates")
				.and("a.PLAN_ID", ConditionType.EQUALS,"planId")
				.orderBy()
                .asc("b.RE_AUDIT_STATE")
                .asc("a.REGISTER_TIME");


		// Rows are ordered by re-audit state, then by earliest registration time within each
		// state.
		return selectBuilder.build();
	}
}
