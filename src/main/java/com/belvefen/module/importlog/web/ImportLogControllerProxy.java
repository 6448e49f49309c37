/*
 * Declares the paged import-log list query that the controller calls, with failures signalled as
 * JsonException.
 */
package com.belvefen.module.importlog.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.importlog.web.json.pack1.ListLogResponse;

import java.util.List;

/**
 * <pre>
 * 模块名称：导入日志ControllerProxy
 * 功能说明：
 * </pre>
 */
public interface ImportLogControllerProxy {
    List<ListLogResponse> listLog(String fileName, String state, Page page) throws JsonException;
}
