package com.valsaria.commons.scheduler.task;

/**
 * A job the scheduler runs; taskId is the TIMING_TASK id (also the LogCollector key).
 */
public interface BaseScheduleTask {

    void execute(String taskId);
}
