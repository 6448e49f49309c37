/*
 * Builds the spreadsheet for download tasks of type "testB" and records those tasks through the
 * shared DownloadTaskService. DownloadTaskServiceImpl selects this bean when supports matches the
 * request's type, then calls convert, addDownloadTask, download and finally updateDownloadTask, in
 * that order. The bean that convert produces is the one download later casts, so the two must stay
 * paired.
 */
package com.belvefen.module.downloadtask.download.impl;

import com.belvefen.kduck.module.utils.excelutils.ExcelCell;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelExport;
import com.belvefen.kduck.module.utils.excelutils.export.ExcelSheetExport;
import com.belvefen.module.MapToObject;
import com.belvefen.module.downloadtask.download.DownloadBean;
import com.belvefen.module.downloadtask.download.DownloadService;
import com.belvefen.module.downloadtask.download.DownloadTestBean;
import com.belvefen.module.downloadtask.service.DownloadTask;
import com.belvefen.module.downloadtask.service.DownloadTaskService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DownloadTestBServiceImpl implements DownloadService {

    public static final String TYPE = "testB";
    @Autowired
    private DownloadTaskService taskService;

    @Override
    public boolean supports(String downloadTaskType) {
        // A null type throws NullPointerException here rather than returning false, because the
        // call is made on the argument and not on TYPE.
        return downloadTaskType.equals(TYPE);
    }

    @Override
    public InputStream download(DownloadBean downloadBean) throws Exception {
        // Succeeds only for beans built by this class's convert; a bean of another DownloadBean
        // type raises ClassCastException.
        DownloadTestBean testBean = (DownloadTestBean)downloadBean;

        try {
            Thread.sleep(60);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw e;
        }

        ExcelExport excelExport = new ExcelExport() {
            @Override
            public void buildCache(ExcelExportSXSSF excelExportSXSSF) {

            }

            @Override
            public void setSheetList(ExcelExportSXSSF excelExportSXSSF, List<ExcelSheetExport> sheetList) {
                sheetList.add(new ExcelSheetExport<Object>("测试表b", excelExportSXSSF) {
                    @Override
                    public void setTitle(List<ExcelCell> row) {
                        row.add(new ExcelCell("测试b", null, null, BorderStyle.THIN, HorizontalAlignment.CENTER, VerticalAlignment.CENTER,
                                null, false, 18, (short) 25 , null));
                    }

                    @Override
                    public List<Object> getDataList() {
                        return null;
                    }

                    @Override
                    public void buildData(Object data, List<ExcelCell> row) {

                    }
                });
            }
        };
        // The whole workbook is buffered in memory, so available() on the returned stream reports
        // its full length, which the caller passes on as the stored file size.
        return new ByteArrayInputStream(excelExport.getOutPutStream().toByteArray());
    }

    @Override
    public void addDownloadTask(DownloadTask downloadTask) {
        // A fixed name is set before the insert, and DownloadTaskServiceImpl later uses it as the
        // name of the stored file, so every testB file is saved as "任务名b.xlsx".
        downloadTask.setDownloadTaskName("任务名b.xlsx");
        taskService.addDownloadTask(downloadTask);
    }

    @Override
    public void updateDownloadTask(DownloadTask downloadTask) {
        taskService.updateDownloadTask(downloadTask);
    }

    @Override
    public DownloadBean convert(Map<String, String[]> parameterMap) throws Exception{
        return (DownloadBean) MapToObject.mapToObject(parameterMap, DownloadTestBean.class);
    }
}
