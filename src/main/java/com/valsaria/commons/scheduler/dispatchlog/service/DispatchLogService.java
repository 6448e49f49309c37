/*
 * Lists dispatch_log rows, one per task run, with filters and paging.
 */
package com.valsaria.commons.scheduler.dispatchlog.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;

import java.util.Map;

public interface DispatchLogService {

    String TABLE_CODE = "dispatch_log";

    ValueMapList listDispatchLog(Map<String, Object> paramMap, Page page);
}
