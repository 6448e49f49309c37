/*
 * Builds a query that returns the largest orderNum among k_organization rows with a given parentId
 * and isEnable value. It reads those filters from the param map under the keys "parentId" and
 * "isEnable".
 */
package com.belvefen.kduck.module.organization.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class OrgMaxOrderNumQuery implements QueryCreator {

	public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

		BeanEntityDef organization = beanDefDepository.getEntityDef("k_organization");

		SelectBuilder select = new SelectBuilder(organization, param);

		// Only the orderNum field is bound, with an empty alias because a single table is queried.
		select.bindFields("", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_organization"), "orderNum"));

		// The MAX aggregate makes the query yield a single highest value rather than a list of
		// rows.
		select.bindAggregate("order_num", SelectBuilder.AggregateType.MAX);

		select.where()
				.and("parent_id",ConditionBuilder.ConditionType.EQUALS,"parentId")
				.and("is_enable",ConditionBuilder.ConditionType.EQUALS,"isEnable");

		return select.build();
	}
}
