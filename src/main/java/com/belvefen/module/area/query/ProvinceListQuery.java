/*
 * Builds the "provinceList" query. It selects only the provinceCode and province fields from the
 * area-level table and orders rows by province_code ascending, without adding any filter
 * conditions.
 */
package com.belvefen.module.area.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.module.area.service.AreaLevelService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ProvinceListQuery implements QueryCreator {
	@Override
	public String queryCode() {
		return "provinceList";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

		SelectBuilder sqlBuilder = new SelectBuilder(paramMap,true);
		sqlBuilder.bindFields("",BeanDefUtils.includeField(beanDefDepository.getEntityDef(AreaLevelService.TABLE_CODE).getFieldList(),
				"provinceCode","province"));
		sqlBuilder.from("",beanDefDepository.getEntityDef(AreaLevelService.TABLE_CODE));
		// where() is called with no conditions only so the chain can reach orderBy().
		sqlBuilder.where().orderBy().asc("province_code");
		return sqlBuilder.build();
	}
}
