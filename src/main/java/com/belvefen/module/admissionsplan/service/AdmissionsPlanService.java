/*
 * Declares the admissions plan service operations and the table codes its callers use.
 */
package com.belvefen.module.admissionsplan.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 招生批的Service对象。
 */
public interface AdmissionsPlanService {

    /**
     * Entity code of the admissions plan table, which both plan queries and the registration
     * lookup pass to the DAO layer.
     */
    public final static String TABLE_CODE = "k_admissions_plan";

    public final static String K_STUDENT_TABLE_CODE = "K_STUDENT";

    ValueMapList listAdmissionsPlan(ValueMap valueMap, Page page);

    /**
     * 查询当前招生批
     */
    ValueMapList listCurrentPlan(ValueMap valueMap, Page page);

    /**
     * 下载导入模板
     */
    void downloadTemplate(HttpServletRequest request, HttpServletResponse response) throws Exception;

}
