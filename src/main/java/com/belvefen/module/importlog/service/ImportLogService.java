/*
 * Declares how import logs are added, updated and linked to a stored error file.
 */
package com.belvefen.module.importlog.service;

import java.io.InputStream;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 模块名称：导入日志Service
 * 功能说明：
 * </pre>
 */
public interface ImportLogService {
    final String TABLE_CODE = "k_import_log";

    public void addLog(ImportLog log);

    /**
     * Runs in its own new transaction, so the update commits or rolls back apart from the
     * caller's, and it rolls back on any Exception, checked ones included.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW,
            readOnly = false, rollbackFor = Exception.class)
    public void updateLog(ImportLog log);

    /**
     * 处理异常，生成错误日志文件
     *
     * @param log
     * @param e
     */
    public void handleExceptionLog(ImportLog log, Exception e);

    /**
     * 处理流，转成file文件并保存
     *
     * @param log
     * @param in
     */
    public void handleInputStreamLog(ImportLog log, InputStream in);
}
