/*
 * Builds the select over the k_information entity for listing enabled items, filtered by category
 * and state and ordered newest publish date first. It changes the caller's params map by adding an
 * isEnable entry.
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
public class InfomationQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDef) {
		// Put into the caller's map, which the builder is then given, so the IS_ENABLE condition
		// below compares against 1; the caller's map keeps this entry afterwards.
		params.put("isEnable", 1);
		 BeanEntityDef depart = beanDef.getEntityDef("k_information");
			
			SelectBuilder selectBuilder = new SelectBuilder(depart, params);
			selectBuilder.where("cateGory_id", ConditionType.EQUALS, "cateGoryId")
			 .and("state", ConditionType.EQUALS, "state")
			 .and("IS_ENABLE", ConditionType.EQUALS, "isEnable")
			 .orderBy().desc("publish_date");
			return selectBuilder.build();
	}

}
