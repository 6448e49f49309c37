package com.valsaria.commons.scheduler.dispatchlog.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of dispatch_log: one run of a timing task.
 */
public class DispatchLog extends ValueMap {

    public static final String LOG_ID = "logId";
    public static final String CREATE_START_TIME = "createStartTime";
    public static final String CREATE_END_TIME = "createEndTime";
    public static final String DATA = "data";
    public static final String RESULT_STATE = "resultState";
    public static final String SYN_STATE = "synState";
    public static final String FAIL_REASON = "failReason";
    public static final String TIMING_TASK_ID = "timingTaskId";

    /** resultState of a successful run */
    public static final int RESULT_SUCCESS = 1;
    /** resultState of a failed run */
    public static final int RESULT_FAIL = 2;

    public DispatchLog() {
    }

    public DispatchLog(Map<String, Object> map) {
        super(map);
    }
}
