/*
 * Builds the TIMING_TASK list query that TimingTaskServiceImpl runs, binding each column to a
 * request parameter and ordering rows by newest creation date.
 */
package com.valsaria.commons.scheduler.timingtask.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Timing tasks filtered by the request's parameters; absent ones are dropped.
 */
@Component
public class TimingTaskQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder builder = new SelectBuilder(depository.getEntityDef("TIMING_TASK"), paramMap);
        // TASK_NAME is a substring match and every other filter is exact. The executor's start-up
        // listing relies on the state and activeState filters, passing "ENABLE" and 1.
        builder.where()
                .and("TIMING_TASK_ID", ConditionType.EQUALS, "timingTaskId")
                .and("TASK_NAME", ConditionType.CONTAINS, "taskName")
                .and("TASK_CODE", ConditionType.EQUALS, "taskCode")
                .and("TASK_TYPE", ConditionType.EQUALS, "taskType")
                .and("INTERFACE_CLASS", ConditionType.EQUALS, "interfaceClass")
                .and("STATE", ConditionType.EQUALS, "state")
                .and("ACTIVE_STATE", ConditionType.EQUALS, "activeState")
                .and("LAST_EXECUTE_STATE", ConditionType.EQUALS, "lastExecuteState")
                .orderBy().desc("CREATE_DATE");
        return builder.build();
    }
}
