/*
 * Defines the steps of an organization spreadsheet export. These are fetching the organizations
 * for a query, naming the file, and styling header cells. Hooks let an implementation append
 * header cells, data cells, extra sheets and extra cache entries. exportOrg is the entry point
 * that ties these steps together and writes the workbook to the HTTP response.
 */
package com.belvefen.kduck.module.organization.io;

import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.utils.excelutils.ExcelCell;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelSheetExport;

import java.util.List;
import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.CellStyle;

public interface OrganizationExport {

    /**
     * 获取招生单位列表
     */
    List<Organization> getOrganizationList(OrganizationQuery query);

    /**
     * 获取文件名称
     */
    String getFileName();

    /**
     * 标头样式
     */
    Consumer<CellStyle> getTitleStyle(ExcelExportSXSSF excelExportSXSSF);

    /**
     * 自定义标头行
     */
    void addOtherTitle(List<ExcelCell> row, Consumer<CellStyle> consumer);

    /**
     * 自定义数据行
     */
    void addOtherData(Organization data, List<ExcelCell> row, ExcelExportSXSSF excelExportSXSSF);

    /**
     * 增加其他sheet
     */
    void addOtherSheet(List<ExcelSheetExport> sheetList);

    /**
     * 增加其他缓存数据
     */
    void addOtherCache(ExcelExportSXSSF excelExportSXSSF);

    /**
     * In the default implementation, this single call runs the query, fills the cache, builds the
     * sheet with its headers and rows through the other methods, and hands the file to the
     * response.
     */
    void exportOrg(HttpServletRequest request, HttpServletResponse response, OrganizationQuery query) throws Exception;

}
