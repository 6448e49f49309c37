/*
 * A Spring service that implements the sign-in operations on top of DefaultService. Both reads
 * turn the parameter map into a query object and run it, and the delete removes rows by register
 * id.
 */
package com.belvefen.module.facesign.service.impl;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.facesign.query.FaceSignQuery;
import com.belvefen.module.facesign.query.GetFaceSignQuery;
import com.belvefen.module.facesign.service.FaceSignService;

import org.springframework.stereotype.Service;

/**
 * 人脸签到
 */
@Service
public class FaceSignServiceImpl extends DefaultService implements FaceSignService {

    @Override
    public ValueMapList getFaceSign(ValueMap paramMap) {
        // Uses GetFaceSignQuery and passes no Page, so this is the unpaged list call.
        return super.list(super.getQuery(GetFaceSignQuery.class, paramMap));
    }

    @Override
    public ValueMapList listFaceSign(ValueMap paramMap, Page page) {
        // Follows the same pattern with FaceSignQuery, but hands the Page to list for paging.
        return super.list(super.getQuery(FaceSignQuery.class, paramMap), page);
    }

    @Override
    public void deleteFaceSignByRegisterId(String registerId) {
        // Wraps the single id in a one-element array because delete takes an array of values for
        // the registerId column of k_face_sign_manage.
        super.delete("k_face_sign_manage", "registerId", new String[]{registerId});
    }
}
