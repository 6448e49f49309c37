/*
 * Implements AreaLevelService on top of DefaultService. Each method gets a query by the class of
 * its creator, passing the parameter map through, then runs it with the inherited list method.
 * Only listAreaLevel passes a Page; the province, city and county lists call the list overload
 * without one.
 */
package com.belvefen.module.area.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.area.query.AreaLevelQuery;
import com.belvefen.module.area.query.CityListQuery;
import com.belvefen.module.area.query.CountyListQuery;
import com.belvefen.module.area.query.ProvinceListQuery;
import com.belvefen.module.area.service.AreaLevelService;

import org.springframework.stereotype.Service;

@Service
public class AreaLevelServiceImpl extends DefaultService implements AreaLevelService {
	@Override
	public ValueMapList listAreaLevel(ValueMap parameterMap, Page page) {
		QuerySupport queryBean = getQuery(AreaLevelQuery.class, parameterMap);
		return super.list(queryBean, page);
	}
	@Override
	public ValueMapList provinceList(ValueMap parameterMap) {
		QuerySupport queryBean = getQuery(ProvinceListQuery.class, parameterMap);
		return super.list(queryBean);
	}
	@Override
	public ValueMapList cityList(ValueMap parameterMap) {
		// CityListQuery reads the provinceCode and cityCode keys from parameterMap, while
		// CountyListQuery reads only cityCode.
		QuerySupport queryBean = getQuery(CityListQuery.class, parameterMap);
		return super.list(queryBean);
	}

	@Override
	public ValueMapList countyList(ValueMap parameterMap) {
		QuerySupport queryBean = getQuery(CountyListQuery.class, parameterMap);
		return super.list(queryBean);
	}
}
