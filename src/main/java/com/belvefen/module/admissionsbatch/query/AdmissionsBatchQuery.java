/*
 * Builds the select used to list admissions batches by mapping keys of the condition map to
 * columns of the k_admissions_batch entity and sorting rows by ORDER_NUM, highest first. queryCode
 * is the name under which this creator is identified.
 */
package com.belvefen.module.admissionsbatch.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AdmissionsBatchQuery implements QueryCreator{

	@Override
	public String queryCode() {
		return "listAdmissionsBatch";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> condition,
			BeanDefDepository beanDefDepository) {
		//定义过滤条件
		SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_admissions_batch"),condition);
		// STATE and BATCH_ID are each bound twice, as EQUALS on a single-value key and as IN on
		// the plural keys "states" and "batchIds"; name and code match by CONTAINS instead.
		sqlBuilder.where()
			.and("BATCH_ID", ConditionType.EQUALS, "batchId")
			.and("YEAR", ConditionType.EQUALS, "year")
			.and("QUARTER", ConditionType.EQUALS, "quarter")
			.and("BATCH_NAME", ConditionType.CONTAINS, "batchName")
			.and("BATCH_CODE", ConditionType.CONTAINS, "batchCode")
			.and("STATE", ConditionType.EQUALS, "state")
			.and("STATE", ConditionType.IN, "states")
			.and("SIGNUP_START_TIME", ConditionType.EQUALS, "signupStartTime")
			.and("SIGNUP_END_TIME", ConditionType.EQUALS, "signupEndTime")
			.and("FIRST_TRIAL_START_TIME", ConditionType.EQUALS, "firstTrialStartTime")
			.and("FIRST_TRIAL_END_TIME", ConditionType.EQUALS, "firstTrialEndTime")
			.and("CREATE_TIME", ConditionType.EQUALS, "createTime")
			.and("BATCH_CATEGORY", ConditionType.EQUALS, "batchCategory")
			.and("BATCH_ID", ConditionType.IN, "batchIds")
			.orderBy().desc("ORDER_NUM");
		
		return sqlBuilder.build();
	}

}
