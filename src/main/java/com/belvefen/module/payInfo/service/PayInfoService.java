package com.belvefen.module.payInfo.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

import java.util.List;

/**
 * Query entry points for payment records; the paged methods take a Page, while getPlanIds and
 * listPayInfos return every matching row.
 */
public interface PayInfoService{ 

	public static final String TABLE_CODE = "k_pay_info";

	/**
	 * listPayInfo
	 * @param parameter
	 * @param page
	 * @return
	 */
	ValueMapList listPayInfo(ValueMap parameter,Page page);

	/**
	 * 历史缴费信息列表查询
	 * @param parameter
	 * @param page
	 * @return
	 */
	ValueMapList hisListPayInfo(ValueMap parameter,Page page);

	/**
	 * Not paged, so the result size depends only on the filter in parameterMap.
	 */
	ValueMapList getPlanIds(ValueMap parameterMap);

	List<ValueMap> listPayInfos(ValueMap parameter);
}
