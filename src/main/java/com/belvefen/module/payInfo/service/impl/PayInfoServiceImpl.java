/*
 * Spring service behind the payment-info contract. Each method picks one query class, binds the
 * given parameter map to it with getQuery and runs it through DefaultService.list. The two listing
 * methods pass a Page for paged results. getPlanIds and listPayInfos call the overload without a
 * Page instead.
 */
package com.belvefen.module.payInfo.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.payInfo.query.GetPlanIdQuery;
import com.belvefen.module.payInfo.query.HistoryPayInfoQuery;
import com.belvefen.module.payInfo.query.ListPayInfoRegisterQuery;
import com.belvefen.module.payInfo.query.PayInfoQuery;
import com.belvefen.module.payInfo.service.PayInfoService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PayInfoServiceImpl extends DefaultService implements PayInfoService{

	@Override
	public ValueMapList listPayInfo(ValueMap parameter, Page page) {
		QuerySupport queryBean = getQuery(PayInfoQuery.class,parameter);
	    return super.list(queryBean, page);
	}

	@Override
	public ValueMapList hisListPayInfo(ValueMap parameter, Page page) {
		// Differs from listPayInfo only in the query class, HistoryPayInfoQuery; the parameters
		// and paging are handled the same way.
		QuerySupport queryBean = getQuery(HistoryPayInfoQuery.class,parameter);
		return super.list(queryBean, page);
	}

	@Override
	public ValueMapList getPlanIds(ValueMap parameterMap) {
		// No Page is passed, so the result is not restricted to one page.
		QuerySupport queryBean = getQuery(GetPlanIdQuery.class,parameterMap);
		return super.list(queryBean);
	}

	@Override
	public List<ValueMap> listPayInfos(ValueMap parameter) {
		// Uses ListPayInfoRegisterQuery without paging; the ValueMapList result is returned under
		// the wider List<ValueMap> type.
		QuerySupport queryBean = getQuery(ListPayInfoRegisterQuery.class,parameter);
		return super.list(queryBean);
	}
}
