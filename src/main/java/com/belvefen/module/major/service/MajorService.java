/*
 * Service contract for majors. It offers a filtered, paged listing and a sync that inserts or
 * updates records by major code, both working on the table named by TABLE_CODE.
 */
package com.belvefen.module.major.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

import java.util.List;

public interface MajorService {

    public static final String TABLE_CODE = "k_major";

    /**
     * 查询
     * @param parameter 查询参数
     * @param page 分页参数
     */
    public ValueMapList listMajor(ValueMap parameter, Page page);

    /**
     * 同步数据
     * @param majorList 专业实体类集合
     */
    void syncMajor(List<Major> majorList);
}
