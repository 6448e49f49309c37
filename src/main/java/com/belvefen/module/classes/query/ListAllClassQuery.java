/*
 * Builds the same class-with-batch select as ListAllClassHistoryQuey, sorted newest first. The
 * difference is that majors are filtered as a set through majorIds with IN, not by one majorId.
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
 * 查询查看全部班级
 * k_class
 *
 */
@Component
public class ListAllClassQuery implements QueryCreator{

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);
        selectBuilder.bindFields("a",beanDefDepository.getFieldDefList("k_class"));
        selectBuilder.bindFields("b", BeanDefUtils.includeField(beanDefDepository.getFieldDefList("k_admissions_batch"), new String[0]));
        // The inner join on batchId drops classes whose batch row is missing.
        selectBuilder.from("a", beanDefDepository.getEntityDef("k_class"))
            .innerJoinOn("b",beanDefDepository.getEntityDef("k_admissions_batch"),"batchId");
        // batchIds and majorIds take sets. className and headmaster are contains tests.
        selectBuilder.where()
            .and("a.BATCH_ID",ConditionBuilder.ConditionType.IN, "batchIds")
            .and("a.CLASS_NAME", ConditionBuilder.ConditionType.CONTAINS, "className")
            .and("a.CLASS_NO", ConditionBuilder.ConditionType.CONTAINS, "classNo")
            .and("a.HEADMASTER", ConditionBuilder.ConditionType.CONTAINS, "headmaster")
            .and("a.MAJOR_ID", ConditionBuilder.ConditionType.IN,"majorIds")
            .and("a.IS_ENABLE", ConditionBuilder.ConditionType.EQUALS, "isEnable")
            .orderBy().desc("a.create_time");
        return selectBuilder.build();
    }
}
