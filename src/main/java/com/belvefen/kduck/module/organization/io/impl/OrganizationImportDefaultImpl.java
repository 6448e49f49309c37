/*
 * Writes an .xlsx template to the HTTP response whose header row holds only the six fixed columns
 * in bold. Its row hook adds nothing on import. It is registered under the bean name
 * OrganizationImportDefaultImpl, so it can be looked up by that name.
 */
package com.belvefen.kduck.module.organization.io.impl;

import com.belvefen.kduck.module.organization.io.ImportOrgMssage;
import com.belvefen.kduck.module.organization.io.OrganizationImport;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.utils.excelutils.ExcelDownload;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Component;

/**
 * The default import format: the six fixed columns only.
 */
@Component("OrganizationImportDefaultImpl")
public class OrganizationImportDefaultImpl implements OrganizationImport {

    /**
     * Index i becomes column i of the header row, so this order fixes where each fixed column sits
     * in the template.
     */
    private static final String[] TITLES = {"名称", "编码", "简称", "上级机构", "单位类型", "单位性质"};

    @Override
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // try-with-resources closes the workbook after it is written, including when writing
        // throws.
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            XSSFSheet sheet = workbook.createSheet("数据表");
            // One bold style is shared by all header cells rather than created per cell.
            CellStyle style = workbook.createCellStyle();
            Font font = workbook.createFont();
            font.setBold(true);
            style.setFont(font);
            XSSFRow row = sheet.createRow(0);
            for (int i = 0; i < TITLES.length; i++) {
                row.createCell(i).setCellValue(TITLES[i]);
                row.getCell(i).setCellStyle(style);
                // Column width is given in 1/256 of a character, so 20 * 256 leaves room for about
                // 20 characters.
                sheet.setColumnWidth(i, 20 * 256);
            }
            // The download headers are set before any bytes go to the output stream, because HTTP
            // headers cannot follow the body.
            ExcelDownload.setHeader("组织机构导入模板.xlsx", response, request);
            workbook.write(response.getOutputStream());
        }
    }

    @Override
    public void buildAddData(ImportOrgMssage message, XSSFRow row, Organization org) {
        // the default template has no columns beyond the fixed six
    }
}
