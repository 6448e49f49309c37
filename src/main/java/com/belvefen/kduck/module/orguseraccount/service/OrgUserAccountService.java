/*
 * Lists rows of the v_user_org_account view as OrgUserAccount maps, one page at a time and sorted
 * by user name ascending. The filters are built from the keys of the query map.
 */
package com.belvefen.kduck.module.orguseraccount.service;

import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Users with their organization link and account (view v_user_org_account).
 */
@Service
public class OrgUserAccountService extends DefaultService {

    public List<OrgUserAccount> listOrgUserAccount(OrgUserAccountQuery query, Page page) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef("v_user_org_account"), query);
        // orgId and orgUserType match exactly. excludeUserIds removes the listed users. userName,
        // phone and accountName match substrings. Those last three keys have no setter on
        // OrgUserAccountQuery, so they arrive through its map constructor.
        selectBuilder.where()
                .and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
                .and("ORG_USER_TYPE", ConditionBuilder.ConditionType.EQUALS, "orgUserType")
                .and("USER_ID", ConditionBuilder.ConditionType.NOT_IN, "excludeUserIds")
                .and("USER_NAME", ConditionBuilder.ConditionType.CONTAINS, "userName")
                .and("PHONE", ConditionBuilder.ConditionType.CONTAINS, "phone")
                .and("ACCOUNT_NAME", ConditionBuilder.ConditionType.CONTAINS, "accountName")
                .orderBy().asc("USER_NAME");
        // OrgUserAccount::new wraps each result row, and page bounds how many rows come back.
        return super.listForBean(selectBuilder.build(), page, OrgUserAccount::new);
    }
}
