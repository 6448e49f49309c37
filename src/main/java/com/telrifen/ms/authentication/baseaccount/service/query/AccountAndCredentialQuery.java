/*
 * Builds the query that finds an account through one of its credentials. It selects every ACCOUNT
 * field under alias acc from ACCOUNT_CREDENTIAL (alias crd), right-joined to ACCOUNT on accountId.
 * It filters on credential name and credential type, whose values come from the paramMap keys
 * credentialName and credentialType.
 */
package com.telrifen.ms.authentication.baseaccount.service.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AccountAndCredentialQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        // Both entity definitions are looked up by table name, so each name must be registered in
        // the depository.
        BeanEntityDef crdDef = depository.getEntityDef("ACCOUNT_CREDENTIAL");
        BeanEntityDef accDef = depository.getEntityDef("ACCOUNT");
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);
        selectBuilder.bindFields("acc", accDef.getFieldList())
                .from("crd",crdDef)
                .rightJoinOn("acc",accDef,"accountId")
                .where()
                .and("crd.credential_name", ConditionBuilder.ConditionType.EQUALS,"credentialName")
                .and("crd.credential_type", ConditionBuilder.ConditionType.EQUALS,"credentialType");
        return selectBuilder.build();
    }


}
