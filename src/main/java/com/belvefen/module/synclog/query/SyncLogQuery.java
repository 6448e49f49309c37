/*
 * Builds the query behind the sync-log listing. The framework finds this QueryCreator by its query
 * code, and createQuery turns the parameter map into a SELECT on the sync-log table. The SELECT
 * has equality conditions bound to parameter names and sorts by start time, newest first.
 */
package com.belvefen.module.synclog.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.module.synclog.service.SyncLogService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SyncLogQuery implements QueryCreator {

	@Override
	public String queryCode() {
        // This code is the same string as the service method name listSyncLog.
        return "listSyncLog";
    }

	@Override
	public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder sqlBuilder =
            new SelectBuilder(depository.getEntityDef(SyncLogService.TABLE_CODE), paramMap);
        // Each and() pairs an upper-case column with a parameter key read from paramMap. The keys
        // are the same strings as the SyncLog field constants, so a typed SyncLog can serve as the
        // filter map.
        sqlBuilder.where().and("ID", ConditionBuilder.ConditionType.EQUALS, "id")
            .and("SYNC_TYPE", ConditionBuilder.ConditionType.EQUALS, "syncType")
            .and("SYNC_START_TIME", ConditionBuilder.ConditionType.EQUALS, "syncStartTime")
            .and("SYNC_END_TIME", ConditionBuilder.ConditionType.EQUALS, "syncEndTime")
            .and("STATE", ConditionBuilder.ConditionType.EQUALS, "state")
            .orderBy().desc("SYNC_START_TIME");
        return  sqlBuilder.build();
    }
}
