/*
 * Builds the "cityList" query. It selects only the provinceCode, province, cityCode and city
 * fields from the area-level table and filters by equality on province_code and city_code. Rows
 * are ordered by city_code ascending. Unlike AreaLevelQuery, it names the fields and the table
 * itself instead of passing the whole entity definition to the builder.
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
public class CityListQuery implements QueryCreator {
	@Override
	public String queryCode() {
		return "cityList";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

		SelectBuilder sqlBuilder = new SelectBuilder(paramMap,true);
		sqlBuilder.bindFields("",BeanDefUtils.includeField(beanDefDepository.getEntityDef(AreaLevelService.TABLE_CODE).getFieldList(),
				"provinceCode","province","cityCode","city"));
		sqlBuilder.from("",beanDefDepository.getEntityDef(AreaLevelService.TABLE_CODE));
		// These conditions use lower-case column names, while AreaLevelQuery uses upper-case ones.
		sqlBuilder.where()
				.and("province_code", ConditionType.EQUALS,"provinceCode")
				  .and("city_code", ConditionType.EQUALS,"cityCode")
				.orderBy().asc("city_code");
		return sqlBuilder.build();
	}
}
