/*
 * Builds a select of classes (alias a) joined to their admission batch (alias b), sorted newest
 * first. It filters by name, number, major, headmaster, batch set and enable flag. Unlike
 * ListClassHistoryResponseQuery, it has no organization scope.
 */
package com.belvefen.module.classes.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 所有班级信息
 * k_class
 */
@Component
public class ListAllClassHistoryQuey implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder =new SelectBuilder(paramMap);
        selectBuilder.bindFields("a",beanDefDepository.getFieldDefList("k_class"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_admissions_batch"), new String[0]));
        // This is an inner join on batchId, so a class with no matching batch row is left out.
        selectBuilder.from("a", beanDefDepository.getEntityDef("k_class"))
                .innerJoinOn("b",beanDefDepository.getEntityDef("k_admissions_batch"),"batchId");
        // className and headmaster are each bound with CONTAINS, so a given value need only be
        // contained in the column. majorId is a single exact match.
        // Sorting by a.create_time descending lists the newest classes first.
        selectBuilder.where()
                .and("a.CLASS_NAME", ConditionBuilder.ConditionType.CONTAINS, "className")
                .and("a.CLASS_NO", ConditionBuilder.ConditionType.CONTAINS, "classNo")
                .and("a.MAJOR_ID", ConditionBuilder.ConditionType.EQUALS,"majorId")
                .and("a.HEADMASTER", ConditionBuilder.ConditionType.CONTAINS, "headmaster")
                .and("a.BATCH_ID", ConditionBuilder.ConditionType.IN, "batchIds")
                .and("a.IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
                .orderBy().desc("a.create_time");
        return selectBuilder.build();
    }
}
