/*
 * Declares a single import operation that reads its input from a stream and is given an ImportLog
 * alongside it.
 */
package com.belvefen.module.registerinfo.service;

import com.belvefen.module.importlog.service.ImportLog;

import java.io.InputStream;

public interface RegisterImportService {
    /**
     * 导入学员信息
     */
    void importRegisterInfo(InputStream inputStream, ImportLog importLog);
}
