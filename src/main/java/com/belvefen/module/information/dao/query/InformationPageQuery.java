/*
 * Builds the list and detail query for information items. It reads k_information (alias a)
 * left-joined to K_INFORMATION_CATEGORY (alias b) on categoryId, and takes only categoryName from
 * the joined table. The caller's params map gets isEnable set to 1, and two flag entries choose
 * what is built: containsDetail picks the selected columns, and queryInformationRange adds a range
 * filter after the ordering.
 */
package com.belvefen.module.information.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class InformationPageQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDef) {
		
		BeanEntityDef table = beanDef.getEntityDef("k_information");
		BeanEntityDef tableType = beanDef.getEntityDef("K_INFORMATION_CATEGORY");
		
		// Added to the caller's map before it is bound at bindParamMap, so the a.IS_ENABLE
		// condition compares against 1.
		params.put("isEnable",1);
		
		SelectBuilder selectBuilder = new SelectBuilder();
		selectBuilder.from("a",table).leftJoinOn("b", tableType, "categoryId");
		selectBuilder.bindParamMap(params);
		// The containsKey test comes before toString so a missing key falls to the else branch; a
		// key mapped to null would make toString throw. Only the text "1" counts, so 1 as an
		// Integer also matches, while "true" does not.
		if(params.containsKey("containsDetail") && params.get("containsDetail").toString().equals("1") ) {
			//包含详情内容字段	
			selectBuilder.bindFields("a",table.getFieldList())
			.bindFields("b", BeanDefUtils.includeField(tableType.getFieldList(), "categoryName"));
		}else {
			// Without the flag, every item column but informationDetail is selected, so rows from
			// this branch carry no detail text.
			selectBuilder.bindFields("a",BeanDefUtils.excludeField(table.getFieldList(), "informationDetail"))
			.bindFields("b", BeanDefUtils.includeField(tableType.getFieldList(), "categoryName"));
		}
		// Several columns are bound to more than one key. For example, createDate gives an exact
		// match, and startTime with endTime gives an inclusive range on a.create_date. categoryId
		// and categoryIds likewise give a single-value test and a list test on the same column.
		selectBuilder.where("a.information_id", ConditionType.EQUALS, "informationId")
		 .and("a.CATEGORY_ID",ConditionType.EQUALS,"categoryId")
		 .and("a.CATEGORY_ID",ConditionType.IN,"categoryIds")
		 .and("a.information_id", ConditionType.IN, "informationIds")
		 .and("a.title", ConditionType.EQUALS, "titleEquals")
		 .and("a.title", ConditionType.CONTAINS, "title")
		 .and("a.information_source", ConditionType.EQUALS, "informationSource")
		 .and("a.TERMINAL", ConditionType.CONTAINS, "terminal")
		 .and("a.create_date", ConditionType.EQUALS, "createDate")
		 .and("a.create_date", ConditionType.GREATER_OR_EQUALS, "startTime")
		 .and("a.create_date", ConditionType.LESS_OR_EQUALS, "endTime")
		 .and("a.create_user", ConditionType.EQUALS, "createUser")
		 .and("a.publish_date", ConditionType.EQUALS, "publishDate")
		 .and("a.publish_date", ConditionType.GREATER_OR_EQUALS, "publishDateStart")
		 .and("a.publish_date", ConditionType.LESS_OR_EQUALS, "publishDateEnd")
		 .and("a.state", ConditionType.EQUALS, "state")
		 .and("a.browser_num", ConditionType.GREATER_OR_EQUALS, "browserNum")
		 .and("a.browser_num", ConditionType.EQUALS, "browserNumEqu")
		 .and("a.IS_ENABLE", ConditionType.EQUALS, "isEnable")
		 .and("b.TREE_PATH", ConditionType.CONTAINS, "treePath")
		 .and("b.IS_SHOW", ConditionType.EQUALS, "isShow")
		 .and("a.user_name", ConditionType.CONTAINS, "userName")
		 //1、置顶优先；
		 // 2、对于都置顶的资讯，以置顶时间降序排列；
		 // 3、没有置顶的则根据发布日期降序排列
		 .orderBy().asc("a.is_top")
		 .desc("a.TOP_DATE")
		 .desc("a.PUBLISH_DATE")
		 .desc("a.create_date")
		 .desc("a.title");
		// Same flag test as containsDetail. The group is added through get() after orderBy, so it
		// joins the where clause as (INFORMATION_RANGE contains informationRange OR
		// INFORMATION_RANGE is null), and rows with no range always pass.
		if(params.containsKey("queryInformationRange") && params.get("queryInformationRange").toString().equals("1")) {
			selectBuilder.get().groupBegin("a.INFORMATION_RANGE", ConditionType.CONTAINS, "informationRange")
				.or("a.INFORMATION_RANGE", ConditionType.IS_NULL).groupEnd();
		}
		return selectBuilder.build();
	}
}
