/*
 * Builds the select over the K_INFORMATION_SOURCE entity for both paged listing and lookup by id
 * array. It combines filters on sourceId, an informationIds array, a sourceName substring and an
 * exact sourceNameFull, and sorts newest first by CREATE_DATE.
 */
package com.belvefen.module.informationsource.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class InformationSourcePageQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> condition, BeanDefDepository beanDefDepository) {
        BeanEntityDef entityDef = beanDefDepository.getEntityDef("K_INFORMATION_SOURCE");
        SelectBuilder selectBuilder = new SelectBuilder(entityDef, condition);
        // The exact-match sourceNameFull key is what the controller uses for its duplicate-name
        // check, while sourceName gives a substring search; informationIds is filled by the
        // service's lookup by id array.
        selectBuilder
                .where("SOURCE_ID", ConditionBuilder.ConditionType.EQUALS,"sourceId")
                .and("SOURCE_ID",ConditionBuilder.ConditionType.IN,"informationIds")
                .and("SOURCE_NAME", ConditionBuilder.ConditionType.CONTAINS,"sourceName")
                .and("SOURCE_NAME", ConditionBuilder.ConditionType.EQUALS,"sourceNameFull")
                .orderBy().desc("CREATE_DATE");
        return selectBuilder.build();
    }
}
