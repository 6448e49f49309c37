/*
 * A Spring service that answers record lookups through DefaultService's generic query support.
 */
package com.belvefen.module.facesign.service.impl;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.facesign.query.FaceSignLinkQuery;
import com.belvefen.module.facesign.service.FaceSignLinkService;

import org.springframework.stereotype.Service;

/**
 * 人脸核身记录
 */
@Service
public class FaceSignLinkServiceImpl extends DefaultService implements FaceSignLinkService {

    @Override
    public ValueMapList listFaceSignLink(ValueMap paramMap) {
        // Builds a FaceSignLinkQuery from the parameter map and calls list with no Page argument,
        // unlike the paged sign-in listing.
        return super.list(super.getQuery(FaceSignLinkQuery.class, paramMap));
    }
}
