/*
 * Builds a select over k_admissions_batch filtered by batch id, name, code and state, with the
 * results sorted by order_num in descending order.
 */
package com.belvefen.module.student.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ListBatchQuery implements QueryCreator {
    
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("k_admissions_batch"), paramMap);

        // batchId and state use IN, so their parameters hold collections of values. batchName must
        // match exactly, while batchCode matches by containment.
        selectBuilder.where().and("BATCH_ID", ConditionType.IN, "batchId")
                .and("BATCH_NAME", ConditionType.EQUALS, "batchName")
                .and("BATCH_CODE", ConditionType.CONTAINS, "batchCode")
                .and("STATE", ConditionType.IN, "state")
                .orderBy().desc("order_num");

        return selectBuilder.build();
    }
}
