/*
 * Lists admissions batches: the caller's parameter map becomes an AdmissionsBatchQuery bean via
 * getQuery, and the inherited list method runs it with the given page, which the controller's
 * internal lookups pass as null.
 */
package com.belvefen.module.admissionsbatch.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.admissionsbatch.query.AdmissionsBatchQuery;
import com.belvefen.module.admissionsbatch.service.AdmissionsBatchService;

import org.springframework.stereotype.Service;

@Service
public class AdmissionsBatchServiceImpl extends DefaultService implements AdmissionsBatchService{

	@Override
	public ValueMapList listAdmissionsBatch(ValueMap parameterMap, Page page) {
		QuerySupport queryBean = getQuery(AdmissionsBatchQuery.class, parameterMap);
		return super.list(queryBean, page);
	}
	
	
}
