/*
 * Declares reading face sign-in records, either all at once or one Page at a time, and deleting
 * them by register id.
 */
package com.belvefen.module.facesign.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

/**
 * 人脸签到
 */
public interface FaceSignService {

    ValueMapList getFaceSign(ValueMap paramMap);

    ValueMapList listFaceSign(ValueMap paramMap, Page page);

    void deleteFaceSignByRegisterId(String registerId);
}
