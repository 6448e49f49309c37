/*
 * Builds the select over K_INFORMATION_COLLECTION records, matching the userId and informationId
 * entries of the params map and listing the most recently created first. Unlike the information
 * queries, it puts nothing into the params map.
 */
package com.belvefen.module.information.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class InformationCollectionQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDef) {
		BeanEntityDef depart = beanDef.getEntityDef("K_INFORMATION_COLLECTION");
		
		SelectBuilder selectBuilder = new SelectBuilder(depart, params);
		// The third argument of each condition names a params key, not a value; the column on the
		// left is compared with that key's entry.
		selectBuilder.where("user_id", ConditionType.EQUALS, "userId")
		 .and("information_id", ConditionType.EQUALS, "informationId")
		 .orderBy().desc("create_date");
		return selectBuilder.build();
	}
}
