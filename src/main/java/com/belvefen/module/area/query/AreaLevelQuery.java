/*
 * Builds the filtered listing query over the table named by AreaLevelService.TABLE_CODE, under the
 * query code "listAreaLevel". createQuery starts from that table's whole entity definition and the
 * caller's parameter map. It adds equality conditions joined with AND for each area-level column
 * and returns the built query object that AreaLevelServiceImpl runs.
 */
package com.belvefen.module.area.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.module.area.service.AreaLevelService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AreaLevelQuery implements QueryCreator {
	@Override
	public String queryCode() {
		return "listAreaLevel";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		// The builder gets the full entity definition. ProvinceListQuery, CityListQuery and
		// CountyListQuery instead bind only chosen fields and set the table with from().
		SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef(AreaLevelService.TABLE_CODE),paramMap);
			// Each and() pairs an upper-case column name with the parameter key it must equal. For
			// example, column PROVINCE_CODE is matched against key "provinceCode". These keys are
			// the same strings AreaLevel uses for its fields.
			sqlBuilder.where().and("ID", ConditionType.EQUALS,"id")
							.and("ID", ConditionType.EQUALS,"id")
							.and("ID", ConditionType.EQUALS,"id")
				  .and("PROVINCE", ConditionType.EQUALS,"province")
							.and("PROVINCE", ConditionType.EQUALS,"province")
							.and("PROVINCE", ConditionType.EQUALS,"province")
				  .and("PROVINCE_CODE", ConditionType.EQUALS,"provinceCode")
							.and("PROVINCE_CODE", ConditionType.EQUALS,"provinceCode")
							.and("PROVINCE_CODE", ConditionType.EQUALS,"provinceCode")
				  .and("CITY", ConditionType.EQUALS,"city")
							.and("CITY", ConditionType.EQUALS,"city")
							.and("CITY", ConditionType.EQUALS,"city")
				  .and("CITY_CODE", ConditionType.EQUALS,"cityCode")
							.and("CITY_CODE", ConditionType.EQUALS,"cityCode")
							.and("CITY_CODE", ConditionType.EQUALS,"cityCode")
				  .and("COUNTY", ConditionType.EQUALS,"county")
							.and("COUNTY", ConditionType.EQUALS,"county")
							.and("COUNTY", ConditionType.EQUALS,"county")
				  .and("CODE", ConditionType.EQUALS,"code")
							.and("CODE", ConditionType.EQUALS,"code")
							.and("CODE", ConditionType.EQUALS,"code")
				  .and("FNORDER", ConditionType.EQUALS,"fnorder")
							.and("FNORDER", ConditionType.EQUALS,"fnorder")
							.and("FNORDER", ConditionType.EQUALS,"fnorder")
				 ;
		
		return sqlBuilder.build();
	}
}
