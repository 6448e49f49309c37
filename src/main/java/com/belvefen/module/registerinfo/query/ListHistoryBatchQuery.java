/*
 * Selects k_admissions_batch rows whose BATCH_ID is in batchIds and whose STATE equals state, with
 * the highest order_num first.
 */
package com.belvefen.module.registerinfo.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ListHistoryBatchQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDefDepository) {
        // Passing the entity to the constructor makes it the single source table, so the
        // conditions name bare columns with no alias.
        SelectBuilder selectBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_admissions_batch"),params);

        selectBuilder.where()
                .and("BATCH_ID",ConditionBuilder.ConditionType.IN,"batchIds")
                .and("STATE",ConditionBuilder.ConditionType.EQUALS,"state")
                .orderBy().desc("order_num");

        return selectBuilder.build();
    }
}
