/*
 * Builds a user's registration history. Each admissions batch (c) is inner-joined to the
 * registrations (a) made in it on batchId, and each registration is left-joined to its major (b)
 * on majorId. Rows carry every registration column plus the batch name and the major's college
 * department name.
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
public class StudentRegisterHistoryQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beandefDepository) {
		BeanEntityDef sr = beandefDepository.getEntityDef("k_student_register");
		BeanEntityDef sb = beandefDepository.getEntityDef("k_admissions_batch");
		BeanEntityDef major = beandefDepository.getEntityDef("k_major");

		SelectBuilder builder = new SelectBuilder(paramMap);

		builder.bindFields("a",beandefDepository.getFieldDefList("k_student_register"));
		builder.bindFields("b",BeanDefUtils.includeField(beandefDepository.getFieldDefList("k_major"),"collegeDepartmentName"));
		builder.bindFields("c",BeanDefUtils.includeField(beandefDepository.getFieldDefList("k_admissions_batch"),"batchName"));


		// The inner join drops registrations with no matching batch. The left join keeps
		// registrations whose major is missing, with collegeDepartmentName then null.
		builder.from("c",sb).innerJoinOn("a",sr,"batchId").leftJoinOn("b",major,"majorId");

		// noBatchId uses NOT_EQUALS to leave out one batch's registrations. The college CONTAINS
		// test is on the left-joined column, so when it applies, rows with a null department name
		// are removed.
		builder.where().and("a.BATCH_ID", ConditionType.NOT_EQUALS,"noBatchId")
				.and("a.USER_ID", ConditionType.EQUALS,"userId")
				.and("a.MAJOR_ID", ConditionType.EQUALS,"majorId")
				.and("b.COLLEGE_DEPARTMENT_NAME", ConditionType.CONTAINS,"college");

		return builder.build();
	}
}
