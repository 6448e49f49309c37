/*
 * Lists users for category manager selection. k_user (u) is left-joined to account (a) and
 * k_organization_user (ou), both on userId. The result returns all user fields plus the account's
 * name, state and id. Rows are filtered by several text fields, user type, organisations and an
 * enabled flag that is forced to 1.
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
 * 分类管理员查询用户
 */
@Component
public class InformationManagerUserQuery implements QueryCreator {

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
		// Sets isEnable to 1 in the caller's map before the builder is given it, replacing any
		// value sent. The u.IS_ENABLE condition therefore only matches enabled users.
		paramMap.put("isEnable", 1);
		BeanEntityDef entityDef = beanDefDepository.getEntityDef("k_user");
        BeanEntityDef accountDef = beanDefDepository.getEntityDef("account");
        BeanEntityDef orgUserEntity = beanDefDepository.getEntityDef("k_organization_user");

        SelectBuilder sqlBuilder = new SelectBuilder(paramMap);
        sqlBuilder.bindFields("u",entityDef.getFieldList()).bindFields("a",BeanDefUtils.includeField(accountDef.getFieldList(),new String[] {"accountName","accountState","accountId"}));
        // Since ou can hold several rows for one user, the join returns one row per organisation
        // link. For example, a user linked to two organisations yields two rows unless orgIds
        // narrows them.
        sqlBuilder.from("u",entityDef).leftJoinOn("a",accountDef,"userId").leftJoinOn("ou",orgUserEntity,"userId");
        
       
            // accountState is compared on u.account_state, while account name is matched on the
            // joined a.account_name. orgIds is matched with IN against ou.org_id, so it takes
            // several organisation ids at once.
            sqlBuilder.where("u.user_name",ConditionType.CONTAINS,"userName")
                    .and("u.user_type",ConditionType.EQUALS,"userType")
                    .and("a.account_name", ConditionType.CONTAINS,"accountName")
                    .and("u.email",ConditionType.CONTAINS,"email")
                    .and("u.phone",ConditionType.CONTAINS,"phone")
                    .and("u.department",ConditionType.CONTAINS,"department")
                    .and("u.information_range",ConditionType.CONTAINS,"informationRange")
                    .and("u.office_phone",ConditionType.CONTAINS,"officePhone")
                    .and("u.account_state",ConditionType.EQUALS,"accountState")
                    .and("ou.org_id",ConditionType.IN,"orgIds")
                    .and("u.IS_ENABLE",ConditionType.EQUALS,"isEnable");
            
       
        return sqlBuilder.build();
	}

}
