/*
 * Builds the "listArea" query over the table named by AreaService.TABLE_CODE. It filters by
 * equality on column A against parameter key "a" and column B against key "b", the same keys Area
 * uses for its two fields.
 */
package com.belvefen.module.area.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.module.area.service.AreaService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AreaQuery implements QueryCreator {
	@Override
	public String queryCode() {
		return "listArea";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef(AreaService.TABLE_CODE),paramMap);
			// The two conditions are joined with AND.
			sqlBuilder.where().and("A", ConditionType.EQUALS,"a")
							.and("B", ConditionType.EQUALS,"b")
				 ;
		
		return sqlBuilder.build();
	}
}
