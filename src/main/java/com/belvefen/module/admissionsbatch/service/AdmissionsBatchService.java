/*
 * Declares the batch listing operation over a condition map and a page; TABLE_CODE names the
 * entity AdmissionsBatchQuery selects from.
 */
package com.belvefen.module.admissionsbatch.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public interface AdmissionsBatchService {
	
	public String TABLE_CODE = "k_admissions_batch";

	ValueMapList listAdmissionsBatch(ValueMap condition, Page page);
}
