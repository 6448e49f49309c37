/*
 * Builds the query that lists organization-user memberships. It joins k_organization (o),
 * k_organization_user (ou) and k_user (u), and selects each organization's id and name, the
 * membership id and type, and every user field except userType. When isDrill is "true", the
 * organization filter matches rows whose DATA_PATH contains the orgId; otherwise it matches the
 * membership's ORG_ID exactly. Further optional filters come from keys in the param map, and the
 * results are sorted by organization order and then membership order.
 */
package com.belvefen.kduck.module.organization.dao.query;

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

/**
 * 组织用户关联的Query类
 */
@Component
public class OrgUserQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> param, BeanDefDepository beanDefDepository) {

        BeanEntityDef organizationUser = beanDefDepository.getEntityDef("k_organization_user");
        BeanEntityDef user = beanDefDepository.getEntityDef("k_user");
        BeanEntityDef organization = beanDefDepository.getEntityDef("k_organization");

        SelectBuilder select = new SelectBuilder(param);

        select.bindFields("o", BeanDefUtils.includeField(organization.getFieldList(),"orgId","orgName"));
        // The user's userType is excluded so that the only userType in the result comes from the
        // membership row.
        select.bindFields("u", BeanDefUtils.excludeField(user.getFieldList(),"userType"));
        select.bindFields("ou", BeanDefUtils.includeField(organizationUser.getFieldList(),"orgUserId","userType"));
        // The right join keeps every membership row even when it has no matching organization, and
        // the left join keeps those rows even when the user is missing.
        select.from("o",organization)
                .rightJoinOn("ou",organizationUser,"orgId")
                .leftJoinOn("u",user,"userId");

        SelectConditionBuilder selectConditionBuilder;
        // Only the String "true" enables drilling; a Boolean true or any other value selects the
        // exact ORG_ID match.
        if("true".equals(param.get("isDrill"))){
            selectConditionBuilder = select.where("o.DATA_PATH", ConditionBuilder.ConditionType.CONTAINS, "orgId");
        }else {
            selectConditionBuilder =  select.where("ou.ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId");
        }
        // Paired keys let callers choose a fuzzy or an exact match, such as userName versus
        // userNameExact. birthdayStart and birthdayEnd form an inclusive date range.
        selectConditionBuilder
                .and("ou.USER_TYPE", ConditionBuilder.ConditionType.EQUALS, "userType")
                .and("ou.USER_ID", ConditionBuilder.ConditionType.IN, "userIds")
                .and("u.user_name", ConditionBuilder.ConditionType.CONTAINS,"userName")
                .and("u.user_name", ConditionBuilder.ConditionType.EQUALS,"userNameExact")
                .and("u.gender", ConditionBuilder.ConditionType.EQUALS,"gender")
                .and("u.birthday", ConditionBuilder.ConditionType.GREATER_OR_EQUALS,"birthdayStart")
                .and("u.birthday", ConditionBuilder.ConditionType.LESS_OR_EQUALS,"birthdayEnd")
                .and("u.phone", ConditionBuilder.ConditionType.CONTAINS,"phone")
                .and("u.phone", ConditionBuilder.ConditionType.EQUALS,"phoneExact")
                .and("u.email", ConditionBuilder.ConditionType.CONTAINS,"email")
                .and("u.id_card_num", ConditionBuilder.ConditionType.EQUALS,"idCardNum")
                .and("u.user_type", ConditionBuilder.ConditionType.EQUALS,"userInfoType")
                .orderBy().asc("o.ORDER_NUM").asc("ou.ORDER_NUM");
        return select.build();
    }
}
