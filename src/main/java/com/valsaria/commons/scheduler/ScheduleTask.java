package com.valsaria.commons.scheduler;

/**
 * Task types (TIMING_TASK.TASK_TYPE, stored by name). BEAN runs the Spring bean named by the
 * row's interfaceClass.
 */
public enum ScheduleTask {
    BEAN
}
