/*
 * Lists TIMING_TASK rows by request parameters, with paging.
 */
package com.valsaria.commons.scheduler.timingtask.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;

import java.util.Map;

public interface TimingTaskService {

    String TABLE_CODE = "TIMING_TASK";

    /**
     * TimingTaskExecutor calls this at start with a null page.
     */
    ValueMapList listTimingTask(Map<String, Object> paramMap, Page page);
}
