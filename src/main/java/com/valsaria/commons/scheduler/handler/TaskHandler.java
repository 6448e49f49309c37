package com.valsaria.commons.scheduler.handler;

import com.valsaria.commons.scheduler.ScheduleTask;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.belvefen.kduck.service.ValueMap;

/**
 * Runs TIMING_TASK rows of the task types it supports.
 */
public interface TaskHandler {

    boolean supports(ScheduleTask taskType);

    /**
     * @param auto true when the scheduler fires it on its cron, false when run by hand
     */
    void execute(ValueMap timingTask, boolean auto) throws TaskHandleException;
}
