/*
 * Builds the paged select over the K_INFORMATION_CATEGORY entity. It forces the enabled flag to 1,
 * filters on values taken from the request map by key, and sorts by ORDER_NUM and then by newest
 * CREATE_DATE.
 */
package com.belvefen.module.informationcategory.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 新闻资讯分类查询
 */
@Component
public class InfomationCategoryPageQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		BeanEntityDef entityDef = beanDefDepository.getEntityDef("K_INFORMATION_CATEGORY");

		// 只显示可用状态
		paramMap.put("isEnable", 1);
		// The map is bound after isEnable is set to 1. Because put changes the caller's own map,
		// any isEnable the caller sent is replaced.
		SelectBuilder ss = new SelectBuilder(entityDef, paramMap);
		// CATEGORY_NAME is matched two ways: by substring with key categoryName and exactly with
		// key categoryNameFull. Ties on ORDER_NUM fall to CREATE_DATE descending, so of two rows
		// with ORDER_NUM 1 the later-created one comes first.
		ss.where("CATEGORY_ID", ConditionType.EQUALS, "categoryId").and("CATEGORY_ID", ConditionType.IN,"categoryIds")
				.and("CATEGORY_CODE", ConditionType.EQUALS, "categoryCode")
				.and("CATEGORY_NAME", ConditionType.CONTAINS, "categoryName")
				.and("CATEGORY_NAME", ConditionType.EQUALS, "categoryNameFull")
				.and("PARENT_ID", ConditionType.EQUALS, "parentId")
				.and("IS_SHOW", ConditionType.EQUALS, "isShow")
				.and("IS_ENABLE", ConditionType.EQUALS, "isEnable")
				.orderBy().asc("ORDER_NUM").desc("CREATE_DATE");

		return ss.build();
	}

}
