/*
 * Typed view of a TIMING_TASK row over ValueMap. The constants are the map keys that the query,
 * the executor and the handler read and write, and the setters store values under those keys. The
 * executor reads state, activeState, taskCron and taskType. BeanTaskHandler reads interfaceClass
 * and writes the three execute columns.
 */
package com.valsaria.commons.scheduler.timingtask.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * A row of TIMING_TASK: a task bean (interfaceClass) run on a cron (taskCron) while its state is
 * ENABLE.
 */
public class TimingTask extends ValueMap {

    public static final String TIMING_TASK_ID = "timingTaskId";
    public static final String TASK_TYPE = "taskType";
    public static final String INTERFACE_CLASS = "interfaceClass";
    public static final String TASK_CRON = "taskCron";
    public static final String STATE = "state";
    /**
     * An integer flag checked together with state; a task runs only when this equals 1.
     */
    public static final String ACTIVE_STATE = "activeState";
    public static final String CREATE_DATE = "createDate";
    public static final String OPERATE_USER_ID = "operateUserId";
    public static final String OPERATE_TIME = "operateTime";
    public static final String LAST_EXECUTE_DATE = "lastExecuteDate";
    public static final String LAST_EXECUTE_STATE = "lastExecuteState";
    /**
     * Written by BeanTaskHandler after each run; it stays unchanged when the cron is invalid.
     */
    public static final String NEXT_EXECUTE_DATE = "nextExecuteDate";

    public TimingTask() {
    }

    public TimingTask(Map<String, Object> map) {
        super(map);
    }

    /**
     * Stores a TaskState name such as "ENABLE"; the executor compares this exact string, so any
     * other spelling counts as inactive.
     */
    public void setState(String state) {
        setValue(STATE, state);
    }

    public void setActiveState(Integer activeState) {
        setValue(ACTIVE_STATE, activeState);
    }

    public void setCreateDate(Date createDate) {
        setValue(CREATE_DATE, createDate);
    }

    public void setOperateTime(Date operateTime) {
        setValue(OPERATE_TIME, operateTime);
    }

    public void setOperateUserId(String operateUserId) {
        setValue(OPERATE_USER_ID, operateUserId);
    }
}
