/*
 * Builds the user search query: user columns joined with account and organization-user rows,
 * filtered by values read from the params map by key, then returned as a built query. A fixed org
 * user type is written into params first, because the join condition reads it by name. The same
 * map supplies every filter value and the dynamic sort key.
 */
package com.belvefen.kduck.module.user.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectConditionBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class UserQuery implements QueryCreator {

    public QuerySupport createQuery (Map<String, Object> params, BeanDefDepository beanDefDepository) {
        BeanEntityDef userDef = beanDefDepository.getEntityDef("k_user");
        BeanEntityDef accountDef = beanDefDepository.getEntityDef("account");
        BeanEntityDef organizationUserDef = beanDefDepository.getEntityDef("k_organization_user");

        // The join condition below refers to "orgUserType" by name, so it must be in the map
        // before the SelectBuilder is created from it; this writes into the caller's map and
        // overwrites any value already there.
        params.put("orgUserType", 1);
        SelectBuilder selectBuilder = new SelectBuilder(params);
        // Organization-user columns are bound under alias "ou", which must match the alias given
        // to the left join below.
        selectBuilder.bindFields("ou", organizationUserDef.getFieldList())
                .bindFields("ou", BeanDefUtils.includeField(organizationUserDef.getFieldList(), new String[] { "orgId"}));

        selectBuilder.bindFields("u", userDef.getFieldList())
                .bindFields("a", BeanDefUtils.includeField(accountDef.getFieldList(),
                new String[]{"accountName", "accountState","accountId"}));
        // Account rows join on userId, and organization-user rows join on userId against the user
        // definition. The andOn condition limits the joined org rows to those whose user_type
        // equals orgUserType (1), rather than filtering the users themselves.
        selectBuilder.from("u", userDef)
                .leftJoinOn("a", accountDef, "userId")
                .leftJoinOn("ou", organizationUserDef, "userId", userDef)
                .andOn("ou.user_type", ConditionBuilder.ConditionType.EQUALS, "orgUserType");
        // Each condition names a column and the param key its value is read from: CONTAINS for
        // free-text fields, EQUALS for type and state codes, and NOT_IN to exclude the ids listed
        // under userIds.
        SelectConditionBuilder where = selectBuilder.where("u.user_name", ConditionBuilder.ConditionType.CONTAINS, "userName")
                .and("u.user_type", ConditionBuilder.ConditionType.EQUALS, "userType")
                .and("u.id_card_num", ConditionBuilder.ConditionType.CONTAINS, "idCardNum")
                .and("u.id_type", ConditionBuilder.ConditionType.EQUALS, "idType")
                .and("a.account_name", ConditionBuilder.ConditionType.CONTAINS, "accountName")
                .and("u.email", ConditionBuilder.ConditionType.CONTAINS, "email")
                .and("u.phone", ConditionBuilder.ConditionType.CONTAINS, "phone")
                .and("u.register_phone", ConditionBuilder.ConditionType.CONTAINS, "registerPhone")
                .and("a.account_state", ConditionBuilder.ConditionType.EQUALS, "accountState")
                .and("u.user_id", ConditionBuilder.ConditionType.NOT_IN, "userIds");
        // The non-empty id card filter is attached only when the caller passes idCardNumNotEmpty
        // with any non-null value.
        if(params.get("idCardNumNotEmpty")!=null){
            where.and("u.id_card_num",ConditionBuilder.ConditionType.IS_NOT_EMPTY,"idCardNumNotEmpty");
        }
        where.orderByDynamic()
                .mapping("u.user_id", "userIdSort");
        // Ordering is chosen at run time; the userIdSort key maps to the u.user_id column.
        return selectBuilder.build();
    }
}
