/*
 * Declares the sync-log listing contract and the table code shared by the query, implementation
 * and controller.
 */
package com.belvefen.module.synclog.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

/**
 * 服务接口定义。
 */
public interface SyncLogService{
    final static String TABLE_CODE="k_sync_log";

    ValueMapList listSyncLog(ValueMap parameterMap, Page page);

}
