/*
 * Contract for an Excel export of organization-based payment data built on the streaming SXSSF
 * exporter. Implementations supply the file name and a title cell style. They also append extra
 * title cells, per-organization data cells, extra sheets and cached values to the lists and
 * exporter passed to them. exportOrg takes the servlet request, the response and the organization
 * query for the whole export.
 */
package com.belvefen.module.payInfo.service;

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

public interface PayInfoExport {

    String getFileName();

    Consumer<CellStyle> getTitleStyle(ExcelExportSXSSF excelExport);

    /**
     * Title cells go into the list passed in and can be styled with the consumer obtained from
     * getTitleStyle.
     */
    void addOtherTitle(List<ExcelCell> alltitleCell, Consumer<CellStyle> titleStyle);

    void addOtherData(Organization organization, List<ExcelCell> alldataCell, ExcelExportSXSSF excelExport);

    void addOtherSheet(List<ExcelSheetExport> sheetList);

    void addOtherCache(ExcelExportSXSSF excelExport);

    void exportOrg(HttpServletRequest request, HttpServletResponse response, OrganizationQuery organizationQuery) throws Exception;
}
