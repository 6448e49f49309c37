/*
 * Declares the operations on directions stored in table TABLE_CODE: paged listing, an upsert and a
 * delete keyed by direction code, and a batch sync that routes each item by its state.
 */
package com.belvefen.module.majordirection.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

import java.util.List;

public interface MajorDirectionService {

    public static final String TABLE_CODE = "k_major_direction";
    public static final String STATE_NO = "2"; //删除状态


    ValueMapList listMajorDirection(ValueMap parameterMap, Page page);

    /**
     * 新建或更改
     * @param majorDirection
     */
    public void addOrUpdateMajorDirection(MajorDirection majorDirection);

    /**
     * 删除逻辑
     * @param directionCode
     */
    public void deleteMajorDirection(String directionCode);

    public void syncMajorDirection(List<MajorDirection> planDegreeList) throws Exception;
}
