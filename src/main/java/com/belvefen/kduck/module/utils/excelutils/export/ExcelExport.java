/*
 * Template for an xlsx export. A subclass fills the shared cache, then lists its sheet exports,
 * and write builds each sheet in list order before streaming the workbook to either an HTTP
 * response or a byte buffer. Every call to download or getOutPutStream creates a fresh workbook
 * and runs buildCache and setSheetList again.
 */
package com.belvefen.kduck.module.utils.excelutils.export;

import com.belvefen.kduck.module.utils.excelutils.ExcelDownload;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An xlsx export: buildCache runs first and fills the shared cache, then setSheetList names the
 * sheets, which are written in that order.
 */
public abstract class ExcelExport {

    public abstract void buildCache(ExcelExportSXSSF excelExportSXSSF);

    public abstract void setSheetList(ExcelExportSXSSF excelExportSXSSF, List<ExcelSheetExport> sheetList);

    /**
     * Sends the workbook as the attachment fileName.xlsx.
     */
    public void download(String fileName, HttpServletResponse response, HttpServletRequest request) throws IOException {
        // Headers go out before any body bytes; once the response stream is committed they could
        // no longer be changed.
        ExcelDownload.setHeader(fileName + ".xlsx", response, request);
        write(response.getOutputStream());
    }

    public ByteArrayOutputStream getOutPutStream() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out);
        return out;
    }

    private void write(OutputStream out) throws IOException {
        ExcelExportSXSSF excelExportSXSSF = new ExcelExportSXSSF();
        // The cache is filled before setSheetList so the sheet exports created there can read it.
        buildCache(excelExportSXSSF);
        List<ExcelSheetExport> sheetList = new ArrayList<>();
        setSheetList(excelExportSXSSF, sheetList);
        for (ExcelSheetExport sheet : sheetList) {
            sheet.export();
        }
        excelExportSXSSF.write(out);
    }
}
