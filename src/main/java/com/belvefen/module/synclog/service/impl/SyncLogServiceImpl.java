/*
 * Lists sync logs by asking the inherited DefaultService for the query that SyncLogQuery builds
 * from the parameters, then runs it with the given page.
 */
package com.belvefen.module.synclog.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.synclog.query.SyncLogQuery;
import com.belvefen.module.synclog.service.SyncLogService;

import org.springframework.stereotype.Service;

@Service
public class SyncLogServiceImpl extends DefaultService implements SyncLogService {
    @Override
	public ValueMapList listSyncLog(ValueMap parameterMap, Page page) {
        // Passing the creator class means the filters and the ordering come from
        // SyncLogQuery.createQuery, not from this class.
        QuerySupport queryBean = super.getQuery(SyncLogQuery.class, parameterMap);
        return super.list(queryBean, page);
    }
}
