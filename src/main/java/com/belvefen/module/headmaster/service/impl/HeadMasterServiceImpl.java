/*
 * Runs the listing by resolving HeadMasterQuery through the inherited getQuery with the caller's
 * parameters. It then passes the resulting QuerySupport and the given Page to the inherited list.
 */
package com.belvefen.module.headmaster.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.headmaster.query.HeadMasterQuery;
import com.belvefen.module.headmaster.service.HeadMasterService;

import org.springframework.stereotype.Service;

@Service
public class HeadMasterServiceImpl extends DefaultService implements HeadMasterService {

    @Override
    public ValueMapList listHeadMaster(ValueMap parameterMap, Page page) {
        // The creator is chosen by its class here, not by the "listHeadMaster" code string.
        QuerySupport queryBean = getQuery(HeadMasterQuery.class, parameterMap);
        return super.list(queryBean, page);
    }


}
