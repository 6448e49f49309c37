/*
 * Collects the error texts of an organization import and marks each faulty cell in the uploaded
 * workbook. checkNull reads a required cell; when it is blank, it reports through addMsg, taking
 * the column header from row 0. addMsg appends the numbered text, then styles and comments the
 * cell. The message list grows over the whole import, and getMessage returns it live.
 */
package com.belvefen.kduck.module.organization.io;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The errors of one organization import. Each error is listed as "第N行 ： message" and marked on
 * its cell (red text and a comment), so the workbook can be handed back annotated.
 */
public class ImportOrgMssage {

    private final OrganizationImport organizationImport;

    private final XSSFWorkbook workbook;

    /**
     * Messages in the order they were reported. getMessage hands out this same list.
     */
    private final List<String> message = new ArrayList<>();

    public ImportOrgMssage(OrganizationImport organizationImport, XSSFWorkbook workbook) {
        this.organizationImport = organizationImport;
        this.workbook = workbook;
    }

    /**
     * The trimmed text of the cell; a blank cell is reported as "<header> 不能为空" and gives null.
     */
    public String checkNull(XSSFRow row, int col) {
        Cell cell = row.getCell(col);
        // DataFormatter gives the text as displayed in the sheet, so numbers and dates come back
        // formatted rather than raw. A missing cell counts as blank.
        String value = cell == null ? "" : new DataFormatter().formatCellValue(cell).trim();
        if (value.isEmpty()) {
            // Treats the sheet's first row as the header row and reads the header as a string
            // cell.
            Cell header = row.getSheet().getRow(0).getCell(col);
            // A missing cell is created so the mark and the comment have somewhere to go. For
            // example, a blank cell under the header 编码 gives "编码 不能为空".
            addMsg(cell == null ? row.createCell(col) : cell, (header == null ? "" : header.getStringCellValue()) + " 不能为空");
            return null;
        }
        return value;
    }

    public void addMsg(Cell cell, String msg) {
        // Row indexes are zero-based, so a cell in row index 4 is reported as 第5行.
        message.add("第" + (cell.getRowIndex() + 1) + "行 ： " + msg);
        // A new style and a new font are created on every call, so each reported error adds one of
        // each to the workbook.
        XSSFCellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setColor(IndexedColors.RED.getIndex());
        style.setFont(font);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        cell.setCellStyle(style);
        // An existing comment is removed first, because a cell holds only one comment.
        if (cell.getCellComment() != null) {
            cell.removeCellComment();
        }
        ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
        // The comment box starts one column right of the cell and spans three columns and three
        // rows. For a cell at column 2, row 5 it covers columns 3 to 6 and rows 5 to 8.
        anchor.setCol1(cell.getColumnIndex() + 1);
        anchor.setCol2(cell.getColumnIndex() + 4);
        anchor.setRow1(cell.getRowIndex());
        anchor.setRow2(cell.getRowIndex() + 3);
        org.apache.poi.ss.usermodel.Comment comment = cell.getSheet().createDrawingPatriarch().createCellComment(anchor);
        comment.setString(new XSSFRichTextString(msg));
        cell.setCellComment(comment);
    }

    public List<String> getMessage() {
        return message;
    }
}
