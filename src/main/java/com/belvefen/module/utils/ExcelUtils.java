/*
 * Reads and annotates cells of an xlsx import and fetches a stored error file. getCellValue
 * reduces a cell to null, a String or a Date, and isEmail checks a text value. addTip changes the
 * in-memory workbook by restyling a cell and attaching a comment to it. getFile returns the bytes
 * of an error file from a named cache or from a directory, depending on the type argument.
 */
package com.belvefen.module.utils;

import com.belvefen.kduck.cache.CacheHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

/**
 * Cell reading, error annotation and error-file lookup shared by the xlsx imports.
 */
public class ExcelUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    /**
     * Null for a missing or blank cell; text as typed; numbers as plain digits (no ".0", no
     * exponent); date-formatted numbers as Date.
     */
    public static Object getCellValue(XSSFCell cell) {
        if (cell == null) {
            return null;
        }
        // A formula cell is judged by its cached result type, so it yields its last computed value
        // and the formula is never evaluated here.
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case STRING:
                String s = cell.getStringCellValue();
                // Whitespace-only text counts as empty, but non-blank text is returned untrimmed.
                return s.trim().isEmpty() ? null : s;
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    return cell.getDateCellValue();
                }
                // BigDecimal.valueOf uses the double's shortest text, so 12.5 gives "12.5" and
                // 100.0 gives "100.0". stripTrailingZeros turns "100.0" into 1E+2 and
                // toPlainString turns that back into "100"; 1.0E10 likewise becomes "10000000000".
                return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            case BOOLEAN:
                // Booleans come back as the text "true" or "false", and blank, error and any other
                // types fall to null.
                return String.valueOf(cell.getBooleanCellValue());
            default:
                return null;
        }
    }

    public static boolean isEmail(String email) {
        // Surrounding whitespace is trimmed before matching, and null gives false.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Marks the cell in red and attaches the message as its comment; a null cell is left alone.
     */
    public static void addTip(XSSFCell cell, String msg) {
        if (cell == null || msg == null) {
            return;
        }
        // Each call adds a new style and font to the workbook rather than sharing one, so the font
        // colour and thin borders apply to this cell alone.
        XSSFCellStyle cellStyle = cell.getSheet().getWorkbook().createCellStyle();
        Font font = cell.getSheet().getWorkbook().createFont();
        font.setColor((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cell.setCellStyle(cellStyle);

        // Any earlier comment is removed first so the cell ends up carrying only this message.
        if (cell.getCellComment() != null) {
            cell.removeCellComment();
        }
        // createDrawingPatriarch returns the sheet's existing drawing when there is one, so
        // repeated calls add their comments to the same drawing.
        XSSFDrawing drawing = cell.getSheet().createDrawingPatriarch();
        int col = cell.getColumnIndex();
        int row = cell.getRowIndex();
        // The comment box runs from the cell's corner to three columns right and three rows down:
        // the cell at row 4, column 2 gets a box over rows 4 to 7 and columns 2 to 5.
        XSSFComment comment = drawing.createCellComment(new XSSFClientAnchor(0, 0, 0, 0, col, row, col + 3, row + 3));
        comment.setString(new XSSFRichTextString(msg));
        cell.setCellComment(comment);
    }

    /**
     * Reads a stored error file: its bytes from the named cache (type "cache") or from
     * temporaryFilePath/token (type "disk").
     */
    public static byte[] getFile(String cacheName, String token, String type, String temporaryFilePath) throws Exception {
        if ("cache".equals(type)) {
            byte[] cached = CacheHelper.getByCacheName(cacheName, token, byte[].class);
            // A missing cache entry is reported as FileNotFoundException carrying the token, the
            // same exception a rejected disk path gets.
            if (cached == null) {
                throw new FileNotFoundException(String.valueOf(token));
            }
            return cached;
        } else if ("disk".equals(type)) {
            // Both paths are made canonical so ".." parts are resolved before comparing. A token
            // such as "../x" resolves outside baseDir and is rejected below, and so is a token
            // that resolves to baseDir itself, such as ".".
            File baseDir = new File(temporaryFilePath + File.separator).getCanonicalFile();
            File target = new File(temporaryFilePath + File.separator + token).getCanonicalFile();
            if (token == null || !target.toPath().startsWith(baseDir.toPath()) || target.equals(baseDir)) {
                throw new FileNotFoundException(String.valueOf(token));
            }
            try (FileInputStream in = new FileInputStream(target)) {
                return in.readAllBytes();
            }
        }
        // Any type other than "cache" or "disk", null included, ends here.
        throw new RuntimeException("kduck.importFile.type 类型错误");
    }
}
