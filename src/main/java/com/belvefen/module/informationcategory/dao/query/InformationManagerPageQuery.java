/*
 * Builds the select that lists category managers. Rows of K_INFORMATION_MANAGER (alias a) are
 * left-joined to k_user (alias b) on userId, and the result returns every manager field plus only
 * the user's userName, filtered by category, user and a name substring.
 */
package com.belvefen.module.informationcategory.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

/** 
 * 分类管理员
 */
@Component
public class InformationManagerPageQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		BeanEntityDef entityDef = beanDefDepository.getEntityDef("K_INFORMATION_MANAGER");
		BeanEntityDef userEntityDef = beanDefDepository.getEntityDef("k_user");
		
		SelectBuilder ss = new SelectBuilder();
		// A left join keeps a manager row even when no user matches its userId; that row's joined
		// userName is then null.
		ss.from("a",entityDef).leftJoinOn("b",userEntityDef,"userId");
		
		ss.bindParamMap(paramMap);
		ss.bindFields("a",entityDef.getFieldList()).bindFields("b",BeanDefUtils.includeField(userEntityDef.getFieldList(), new String[] {"userName"}));
		
		// The conditions mix both aliases: categoryId and userId filter the manager table, while
		// userName is a substring match on the joined user's name.
		ss.where("a.CATEGORY_ID",ConditionType.EQUALS,"categoryId").
						 and("a.USER_ID",ConditionType.EQUALS,"userId")
						 .and("b.user_name", ConditionType.CONTAINS,"userName");
		
		return ss.build();
	}

}
