/*
 * Builds a class listing scoped by organization. It starts from k_organization (alias c), joins
 * classes (a) on orgCode and their admission batch (b) on batchId, and sorts newest first. Only
 * class and batch fields are returned, because no fields are bound for c.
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
public class ListClassHistoryResponseQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder =new SelectBuilder(paramMap);
        selectBuilder.bindFields("a",beanDefDepository.getFieldDefList("k_class"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_admissions_batch"), new String[0]));
        // Both joins are inner. A class appears only if its orgCode matches an organization row
        // and its batch exists, and it repeats if several organization rows share that orgCode.
        selectBuilder.from("c", beanDefDepository.getEntityDef("k_organization"))
                .innerJoinOn("a",beanDefDepository.getEntityDef("k_class"),"orgCode")
                .innerJoinOn("b",beanDefDepository.getEntityDef("k_admissions_batch"),"batchId");
        // The scope comes from c.ORG_ID against orgIds, reached through the orgCode join. The
        // other filters match ListAllClassHistoryQuey.
        selectBuilder.where()
                .and("a.CLASS_NAME", ConditionBuilder.ConditionType.CONTAINS, "className")
                .and("a.CLASS_NO", ConditionBuilder.ConditionType.CONTAINS, "classNo")
                .and("a.MAJOR_ID", ConditionBuilder.ConditionType.EQUALS,"majorId")
                .and("a.HEADMASTER", ConditionBuilder.ConditionType.CONTAINS, "headmaster")
                .and("a.BATCH_ID", ConditionBuilder.ConditionType.IN, "batchIds")
                .and("c.ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds")
                .and("a.IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
                .orderBy().desc("a.create_time");
        return selectBuilder.build();
    }
}
