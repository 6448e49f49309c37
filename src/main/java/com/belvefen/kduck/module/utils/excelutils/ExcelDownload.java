package com.belvefen.kduck.module.utils.excelutils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Response headers that make the browser save the body as a file of the given name.
 */
public class ExcelDownload {

    /**
     * Binary body sent as the attachment fileName.
     */
    public static void setHeader(String fileName, HttpServletResponse response, HttpServletRequest request) {
        response.setContentType("application/octet-stream");
        setHeader2(fileName, response, request);
    }

    /**
     * Only the attachment name; the caller has set the content type.
     */
    public static void setHeader2(String fileName, HttpServletResponse response, HttpServletRequest request) {
        String encoded = URLEncoder.encode(fileName == null ? "" : fileName, StandardCharsets.UTF_8).replace("+", "%20");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
    }
}
