/*
 * Builds an xlsx workbook in streaming mode. Each ExcelSheet collects rows of ExcelCell objects in
 * memory and turns them into workbook rows only when its write runs; the outer write then streams
 * the whole workbook and releases it. The cache is a plain map that sheet builders share during
 * one export, with no locking. Each styled cell gets a new style and font of its own, and may also
 * set its column width and add a merged region.
 */
package com.belvefen.kduck.module.utils.excelutils;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * A streamed xlsx workbook with a cache of values shared by the sheets being built.
 */
public class ExcelExportSXSSF {

    /**
     * SXSSF keeps 500 rows per sheet in memory and flushes older rows to temporary files, after
     * which they can no longer be read back.
     */
    private final SXSSFWorkbook workbook = new SXSSFWorkbook(500);

    private final Map<String, Object> cache = new HashMap<>();

    public Font createFont() {
        return workbook.createFont();
    }

    public void putCache(String key, Object value) {
        cache.put(key, value);
    }

    public Object getCache(String key) {
        return cache.get(key);
    }

    public ExcelSheet createSheet(String name) {
        return new ExcelSheet(workbook.createSheet(name));
    }

    public void write(OutputStream out) throws IOException {
        try {
            workbook.write(out);
        } finally {
            // Runs even when writing fails, deleting the temporary files behind flushed rows and
            // closing the workbook, so this object cannot be written a second time.
            workbook.dispose();
            workbook.close();
        }
    }

    /**
     * A sheet whose rows are written in the order they were created.
     */
    public class ExcelSheet {

        private final SXSSFSheet sheet;

        private final List<List<ExcelCell>> rows = new ArrayList<>();

        ExcelSheet(SXSSFSheet sheet) {
            this.sheet = sheet;
        }

        public List<ExcelCell> createRow() {
            List<ExcelCell> row = new ArrayList<>();
            rows.add(row);
            return row;
        }

        public void write() {
            // The sheet row index is the list position, so rows appear in creation order starting
            // at row 0.
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                List<ExcelCell> cells = rows.get(r);
                for (int c = 0; c < cells.size(); c++) {
                    write(row.createCell(c), cells.get(c), r, c);
                }
            }
        }

        private void write(Cell cell, ExcelCell excelCell, int r, int c) {
            Object value = excelCell.value;
            // Numbers are stored as doubles, dates as text in yyyy-MM-dd HH:mm:ss form and
            // anything else through toString; a null value leaves the cell blank.
            if (value instanceof Number) {
                cell.setCellValue(((Number) value).doubleValue());
            } else if (value instanceof Date) {
                cell.setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value));
            } else if (value != null) {
                cell.setCellValue(value.toString());
            }
            // Plain cells end here, with no style, width or merge.
            if (!excelCell.styled) {
                return;
            }
            CellStyle style = workbook.createCellStyle();
            if (excelCell.border != null) {
                style.setBorderTop(excelCell.border);
                style.setBorderBottom(excelCell.border);
                style.setBorderLeft(excelCell.border);
                style.setBorderRight(excelCell.border);
            }
            if (excelCell.horizontal != null) {
                style.setAlignment(excelCell.horizontal);
            }
            if (excelCell.vertical != null) {
                style.setVerticalAlignment(excelCell.vertical);
            }
            Font font = workbook.createFont();
            if (excelCell.fontName != null) {
                font.setFontName(excelCell.fontName);
            }
            font.setBold(excelCell.bold);
            if (excelCell.fontSize > 0) {
                font.setFontHeightInPoints((short) excelCell.fontSize);
            }
            style.setFont(font);
            // The caller's hook runs last, so it can override the border, alignment and font set
            // above.
            if (excelCell.style != null) {
                excelCell.style.accept(style);
            }
            cell.setCellStyle(style);
            if (excelCell.width > 0) {
                // POI measures width in 1/256 of a character, so a width of 20 becomes 5120.
                sheet.setColumnWidth(c, excelCell.width * 256);
            }
            // Example: at r=2, c=1 with mergeRows 1 and mergeToColumn 3 the region spans rows 2 to
            // 3 and columns 1 to 3; a mergeToColumn left of c is raised to c, and with no extent
            // in either direction nothing is merged.
            int lastRow = r + (excelCell.mergeRows == null ? 0 : excelCell.mergeRows);
            int lastColumn = excelCell.mergeToColumn == null ? c : Math.max(c, excelCell.mergeToColumn);
            if (lastRow > r || lastColumn > c) {
                sheet.addMergedRegion(new CellRangeAddress(r, lastRow, c, lastColumn));
            }
        }
    }
}
