/*
 * Contract for paged listing of call log rows. TABLE_CODE holds the table code "k_pay_call_log"
 * for this data.
 */
package com.belvefen.module.payInfo.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public interface CallLogService { 

	/**
	 * tableCode
	 */
	public static final String TABLE_CODE = "k_pay_call_log";

	/**
	 * listCallLog
	 * @param parameter
	 * @param page
	 * @return
	 */
	ValueMapList listCallLog(ValueMap parameter,Page page);
}
