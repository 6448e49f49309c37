/*
 * Implements AreaService by getting the AreaQuery built from the caller's parameters. It runs that
 * query through DefaultService's list with the given Page, so rows are filtered by equality on the
 * "a" and "b" keys.
 */
package com.belvefen.module.area.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.area.query.AreaQuery;
import com.belvefen.module.area.service.AreaService;

import org.springframework.stereotype.Service;

@Service
public class AreaServiceImpl extends DefaultService implements AreaService {
	@Override
	public ValueMapList listArea(ValueMap parameterMap, Page page) {
		QuerySupport queryBean = getQuery(AreaQuery.class, parameterMap);
		return super.list(queryBean, page);
	}

}
