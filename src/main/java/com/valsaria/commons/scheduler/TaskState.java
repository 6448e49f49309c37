package com.valsaria.commons.scheduler;

/**
 * State of a TIMING_TASK row, stored by name. Only ENABLE rows are run by the scheduler.
 */
public enum TaskState {
    DRAFT, ENABLE, DISABLE
}
