/*
 * Builds the "countyList" query. It reads only the code and county fields from the area-level
 * table and keeps rows whose city_code equals the "cityCode" parameter. Results are sorted by code
 * ascending, so it lists the county rows belonging to one city.
 */
package com.belvefen.module.area.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.module.area.service.AreaLevelService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CountyListQuery implements QueryCreator {
	@Override
	public String queryCode() {
		return "countyList";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

		SelectBuilder sqlBuilder = new SelectBuilder(paramMap,true);
		sqlBuilder.bindFields("",BeanDefUtils.includeField(beanDefDepository.getEntityDef(AreaLevelService.TABLE_CODE).getFieldList(),
				"code","county"));
		sqlBuilder.from("",beanDefDepository.getEntityDef(AreaLevelService.TABLE_CODE));
		// Only the city code narrows the rows here. No province condition is added, unlike
		// CityListQuery.
		sqlBuilder.where()
				  .and("city_code", ConditionType.EQUALS,"cityCode")
				.orderBy().asc("code");
		return sqlBuilder.build();
	}
}
