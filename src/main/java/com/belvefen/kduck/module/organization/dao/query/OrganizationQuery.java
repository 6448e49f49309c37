/*
 * Builds a select over k_organization that returns only the orgId field. Rows are kept when
 * ORG_NAME contains the value given under "orgName" in the parameter map passed to createQuery.
 */
package com.belvefen.kduck.module.organization.dao.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Ids of the organizations whose name contains orgName.
 */
@Component
public class OrganizationQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        BeanEntityDef orgDef = depository.getEntityDef("k_organization");
        SelectBuilder selectBuilder = new SelectBuilder(orgDef, paramMap);
        // includeField picks orgId out of the entity's field list, so result rows carry ids only.
        selectBuilder.bindFields("", BeanDefUtils.includeField(orgDef.getFieldList(), "orgId"));
        // The match value comes from paramMap's "orgName" entry, which the builder received in its
        // constructor.
        selectBuilder.where().and("ORG_NAME", ConditionBuilder.ConditionType.CONTAINS, "orgName");
        return selectBuilder.build();
    }
}
