/*
 * Registers a named query, "listMajor", that builds a filtered SELECT over the major table.
 * createQuery starts from the entity definition looked up by MajorService.TABLE_CODE and from the
 * caller's parameter map. It then chains column conditions, each tying a column and a comparison
 * type to a key in that map. MajorServiceImpl obtains the query through getQuery(MajorQuery.class,
 * ...), supplying "state" for the enabled-only listing or "majorCodes" for the sync lookup.
 */
package com.belvefen.module.major.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.major.service.MajorService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MajorQuery implements QueryCreator {

	@Override
	public String queryCode() {
		return "listMajor";
	}

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {

		// The SELECT is built against the k_major entity definition, and paramMap is the source of
		// every value that the conditions below read by key.
		SelectBuilder sqlBuilder = new SelectBuilder(depository.getEntityDef(MajorService.TABLE_CODE),paramMap);
		// Each and() names a column, a comparison and the parameter key that holds its value.
		// EQUALS and IN compare exact values, and the IN keys expect an array of values, as
		// syncMajor supplies for majorCodes and as the controller supplies for the direction
		// lookup.
		sqlBuilder.where().and("MAJOR_ID", ConditionBuilder.ConditionType.EQUALS,Major.MAJOR_ID)
				.and("MAJOR_CODE", ConditionBuilder.ConditionType.CONTAINS,Major.MAJOR_CODE)
				//批量更新的数据集合需要放置在 [字段名s]
				.and("MAJOR_CODE", ConditionBuilder.ConditionType.IN,"majorCodes")
				.and("MAJOR_NAME", ConditionBuilder.ConditionType.CONTAINS,Major.MAJOR_NAME)
				.and("MAJOR_LEVEL", ConditionBuilder.ConditionType.EQUALS,"majorLevel")
				.and("COUNTRY_MAJOR_CODE", ConditionBuilder.ConditionType.CONTAINS,Major.COUNTRY_MAJOR_CODE)
				.and("COUNTRY_MAJOR_NAME", ConditionBuilder.ConditionType.CONTAINS,Major.COUNTRY_MAJOR_NAME)
				.and("GRADUATION_SCORE", ConditionBuilder.ConditionType.CONTAINS,"graduationScore")
				.and("COLLEGE_DEPARTMENT_NAME", ConditionBuilder.ConditionType.CONTAINS,Major.COLLEGE_DEPARTMENT_NAME)
				.and("COLLEGE_DEPARTMENT_CODE", ConditionBuilder.ConditionType.CONTAINS,Major.COLLEGE_DEPARTMENT_CODE)
				.and("EXAM_SCORE", ConditionBuilder.ConditionType.EQUALS,"examScore")
				.and("SCHOOL_SYSTEM", ConditionBuilder.ConditionType.EQUALS,Major.SCHOOL_SYSTEM)
				.and("SYNC_CODE", ConditionBuilder.ConditionType.EQUALS,"syncCode")
				.and("GRADATION", ConditionBuilder.ConditionType.EQUALS,Major.GRADATION)
				.and("STATE", ConditionBuilder.ConditionType.EQUALS,Major.STATE)
				.and("SCHOOL_TYPE", ConditionBuilder.ConditionType.EQUALS,Major.SCHOOL_TYPE)
				.and("CREATE_TIME", ConditionBuilder.ConditionType.EQUALS,Major.CREATE_TIME)
				.and("QUARTER", ConditionBuilder.ConditionType.EQUALS,Major.QUARTER)
				.and("MAJOR_ID", ConditionBuilder.ConditionType.IN,"majorIds")
				.and("MAJOR_CODE", ConditionBuilder.ConditionType.IN,"majorCodes");

		return sqlBuilder.build();
	}
}
