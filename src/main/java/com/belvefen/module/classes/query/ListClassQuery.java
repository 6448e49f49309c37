/*
 * Builds the organization-scoped class list, sorted newest first. It joins k_organization (c) to
 * classes (a) on orgId and to their batches (b) on batchId, and returns only class and batch
 * fields.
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
 * 班级信息
 * k_class
 */
@Component
public class ListClassQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder =new SelectBuilder(paramMap);
        selectBuilder.bindFields("a",beanDefDepository.getFieldDefList("k_class"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_admissions_batch"), new String[0]));
        // Unlike ListClassHistoryResponseQuery, this joins on orgId, so a class shows only when an
        // organization row has the same id.
        selectBuilder.from("c", beanDefDepository.getEntityDef("k_organization"))
                .innerJoinOn("a",beanDefDepository.getEntityDef("k_class"),"orgId")
                .innerJoinOn("b",beanDefDepository.getEntityDef("k_admissions_batch"),"batchId");
        // className, classNo and headmaster use CONTAINS only, so they are partial matches. orgIds
        // filters a.ORG_ID directly, and batchIds and majorIds take sets.
        selectBuilder.where()
                .and("a.BATCH_ID",ConditionBuilder.ConditionType.IN, "batchIds")
                .and("a.CLASS_NAME", ConditionBuilder.ConditionType.CONTAINS, "className")
                .and("a.CLASS_NO", ConditionBuilder.ConditionType.CONTAINS, "classNo")
                .and("a.HEADMASTER", ConditionBuilder.ConditionType.CONTAINS, "headmaster")
                .and("a.MAJOR_ID", ConditionBuilder.ConditionType.IN, "majorIds")
                .and("a.ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds")
                .and("a.IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
                .orderBy().desc("a.create_time");
        return selectBuilder.build();
    }
}
