/*
 * Builds the select for query code AccountCredentialQuery over the ACCOUNT_CREDENTIAL entity. The
 * where clause ANDs one condition per parameter name taken from paramMap.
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
public class AccountCredentialQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "AccountCredentialQuery";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        BeanEntityDef crdDef = depository.getEntityDef("ACCOUNT_CREDENTIAL");
        SelectBuilder selectBuilder = new SelectBuilder(crdDef, paramMap);
        // Both credentialName and accountCredentialName filter the credential_name column.
        // credentialIds filters credential_id with IN, next to the credentialId equality
        // condition.
        selectBuilder.where()
                .and("credential_id", ConditionBuilder.ConditionType.EQUALS, "credentialId")
                .and("account_id", ConditionBuilder.ConditionType.EQUALS, "accountId")
                .and("credential_type", ConditionBuilder.ConditionType.EQUALS, "credentialType")
                .and("state", ConditionBuilder.ConditionType.EQUALS, "state")
                .and("credential_name", ConditionBuilder.ConditionType.EQUALS, "credentialName")
                .and("credential_name", ConditionBuilder.ConditionType.EQUALS, "accountCredentialName")
                .and("credential_id", ConditionBuilder.ConditionType.IN, "credentialIds");
        return selectBuilder.build();
    }
}
