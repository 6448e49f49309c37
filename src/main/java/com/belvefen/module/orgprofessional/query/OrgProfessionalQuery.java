/*
 * Builds the query registered as "listOrgProfessional", a plain select on k_org_professional. It
 * applies equality filters on id, state, enabled flag, majorId and orgId, taken from the
 * same-named paramMap keys. These keys match the ones OrgProfessional stores.
 */
package com.belvefen.module.orgprofessional.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class OrgProfessionalQuery implements QueryCreator {


	@Override
	public String queryCode() {
		return "listOrgProfessional";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		// No bindFields or from call is made here. The builder works only from the entity
		// definition and paramMap.
		SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_org_professional"),paramMap);

		sqlBuilder.where().and("ID", ConditionBuilder.ConditionType.EQUALS, "id")
				.and("STATE", ConditionBuilder.ConditionType.EQUALS, "state")
				.and("IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
				.and("MAJOR_ID", ConditionBuilder.ConditionType.EQUALS, "majorId")
				.and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
		;
		return sqlBuilder.build();
	}

}
