/*
 * Spring service that lists call log rows by binding the parameter map to CallLogQuery and running
 * the query through the inherited DefaultService paged listing.
 */
package com.belvefen.module.payInfo.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.payInfo.query.CallLogQuery;
import com.belvefen.module.payInfo.service.CallLogService;

import org.springframework.stereotype.Service;

@Service
public class CallLogServiceImpl extends DefaultService implements CallLogService{

	@Override
	public ValueMapList listCallLog(ValueMap parameter, Page page) {
		// getQuery builds the query from the filter values in the parameter map; list then runs it
		// for the requested page.
		QuerySupport queryBean = getQuery(CallLogQuery.class,parameter);
	    return super.list(queryBean, page);
	}
}
