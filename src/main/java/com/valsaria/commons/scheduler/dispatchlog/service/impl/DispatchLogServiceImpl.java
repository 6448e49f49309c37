/*
 * Implements dispatch log listing on DefaultService by resolving a DispatchLogQuery from the
 * parameters and running it with the page.
 */
package com.valsaria.commons.scheduler.dispatchlog.service.impl;

import com.valsaria.commons.scheduler.dispatchlog.query.DispatchLogQuery;
import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLogService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class DispatchLogServiceImpl extends DefaultService implements DispatchLogService {

    @Override
    public ValueMapList listDispatchLog(Map<String, Object> paramMap, Page page) {
        // getQuery builds the query from paramMap; list applies the page and fills in its total.
        return super.list(getQuery(DispatchLogQuery.class, paramMap), page);
    }
}
