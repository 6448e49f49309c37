package com.belvefen.kduck.module.organization.io;

import com.belvefen.kduck.module.organization.service.Organization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.usermodel.XSSFRow;

/**
 * The organization import format: its template, and the columns after the six fixed ones
 * (名称, 编码, 简称, 上级机构, 单位类型, 单位性质).
 */
public interface OrganizationImport {

    void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws Exception;

    /**
     * Reads the row's further columns into org, reporting bad values to message.
     */
    void buildAddData(ImportOrgMssage message, XSSFRow row, Organization org);
}
