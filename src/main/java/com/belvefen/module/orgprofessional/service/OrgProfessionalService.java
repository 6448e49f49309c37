package com.belvefen.module.orgprofessional.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public interface OrgProfessionalService {

    String TABLE_CODE = "k_org_professional";

    /**
     * 列表查询
     * @param paramMap  查询参数
     * @param page  分页信息
     * @return ValueMapList<ValueMap>
     */
    public ValueMapList listOrgProfessional(ValueMap paramMap, Page page);

    /**
     * 招生单位已有专业列表
     * @param paramMap  查询参数
     * @param page  分页信息
     * @return ValueMapList<ValueMap>
     */
    public ValueMapList alreadyMajorList(ValueMap paramMap, Page page);

    /**
     * 招生单位可添加专业列表
     * @param paramMap  查询参数
     * @param page  分页信息
     * @return ValueMapList<ValueMap>
     */
    public ValueMapList waitMajorList(ValueMap paramMap, Page page);

    /**
     * 查询专业是否已经被使用
     * @param paramMap  查询参数
     * @param page  分页信息
     * @return ValueMapList<ValueMap>
     */
    public ValueMapList professionalUse(ValueMap paramMap, Page page);
}
