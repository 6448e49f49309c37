/*
 * Implements the read side of the org-professional data by turning a request's parameter map into
 * a query object and handing it, with the page, to the inherited list method. The four methods
 * differ only in which query class getQuery builds, so all filtering lives in those query classes
 * and none of it is here.
 */
package com.belvefen.module.orgprofessional.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.orgprofessional.query.AlreadyMajorListQuery;
import com.belvefen.module.orgprofessional.query.OrgProfessionalQuery;
import com.belvefen.module.orgprofessional.query.ProfessionalUseQuery;
import com.belvefen.module.orgprofessional.query.WaitMajorListQuery;
import com.belvefen.module.orgprofessional.service.OrgProfessionalService;

import org.springframework.stereotype.Service;

@Service
public class OrgProfessionalServiceImpl extends DefaultService implements OrgProfessionalService {

    @Override
    public ValueMapList listOrgProfessional(ValueMap parameterMap, Page page) {
        QuerySupport queryBean = getQuery(OrgProfessionalQuery.class, parameterMap);
        return super.list(queryBean, page);
    }

    @Override
    public ValueMapList alreadyMajorList(ValueMap parameterMap, Page page) {
        QuerySupport queryBean = getQuery(AlreadyMajorListQuery.class, parameterMap);
        return super.list(queryBean,page);
    }

    @Override
    public ValueMapList waitMajorList(ValueMap parameterMap, Page page) {
        QuerySupport queryBean = getQuery(WaitMajorListQuery.class, parameterMap);
        return super.list(queryBean,page);
    }

    @Override
    public ValueMapList professionalUse(ValueMap parameterMap, Page page) {
        // The controller calls this with only majorId and orgId and a null page, and reads just
        // whether any row comes back.
        QuerySupport queryBean = getQuery(ProfessionalUseQuery.class, parameterMap);
        return super.list(queryBean,page);
    }
}
