/*
 * Builds a select that joins admissions batches (alias a) to their admissions plans (alias b) on
 * batchId. It returns every batch column plus the plan columns chosen through includeField. Only
 * rows whose batch state is among the values under the states key are kept.
 */
package com.belvefen.module.student.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ListBatchInfoQuery implements QueryCreator {
    
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);

        selectBuilder.bindFields("a", depository.getFieldDefList("k_admissions_batch"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(depository.getFieldDefList("k_admissions_plan"), new String[]{}));

        // Because this is an inner join, a batch with no plan produces no row, and a batch with
        // several plans produces one row per plan.
        selectBuilder.from("a", depository.getEntityDef("k_admissions_batch"))
                .innerJoinOn("b", depository.getEntityDef("k_admissions_plan"),"batchId");

        selectBuilder.where()
                .and("a.STATE",ConditionType.IN,"states");

        return selectBuilder.build();
    }
}
