/*
 * Builds the dispatch_log list query that DispatchLogServiceImpl runs. Each condition binds a
 * column to a request parameter of the same meaning.
 */
package com.valsaria.commons.scheduler.dispatchlog.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Dispatch logs filtered by the request's parameters, newest run first.
 */
@Component
public class DispatchLogQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        // The builder gets paramMap, so each and() below reads its value from the named parameter.
        SelectBuilder builder = new SelectBuilder(depository.getEntityDef("dispatch_log"), paramMap);
        // Exact filters apply on id, task, result and sync state. The time window keeps rows where
        // CREATE_START_TIME >= createStartTime and CREATE_END_TIME <= createEndTime. DATA and
        // FAIL_REASON are substring matches. As KduckFrameworkTest shows, an empty or absent
        // parameter drops its condition, so an empty map lists every row.
        builder.where()
                .and("LOG_ID", ConditionType.EQUALS, "logId")
                .and("TIMING_TASK_ID", ConditionType.EQUALS, "timingTaskId")
                .and("RESULT_STATE", ConditionType.EQUALS, "resultState")
                .and("SYN_STATE", ConditionType.EQUALS, "synState")
                .and("CREATE_START_TIME", ConditionType.GREATER_OR_EQUALS, "createStartTime")
                .and("CREATE_END_TIME", ConditionType.LESS_OR_EQUALS, "createEndTime")
                .and("DATA", ConditionType.CONTAINS, "data")
                .and("FAIL_REASON", ConditionType.CONTAINS, "failReason")
                .orderBy().desc("CREATE_START_TIME");
        return builder.build();
    }
}
