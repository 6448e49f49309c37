/*
 * Declares one lookup that returns the face verification records matching the criteria in a
 * ValueMap.
 */
package com.belvefen.module.facesign.service;

import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

/**
 * 人脸核身记录
 */
public interface FaceSignLinkService {

    ValueMapList listFaceSignLink(ValueMap paramMap);
}
