/*
 * Serves the testA download type by producing an Excel workbook with one sheet that holds a single
 * title cell and no data, returned as an in-memory stream. download defines an anonymous
 * ExcelExport whose setSheetList adds one ExcelSheetExport. The bytes from getOutPutStream are
 * then wrapped in a ByteArrayInputStream. addDownloadTask saves the task under a fixed file name.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DownloadTestAServiceImpl implements DownloadService {

    public static final String TYPE = "testA";

    @Autowired
    private DownloadTaskService taskService;

    @Override
    public boolean supports(String downloadTaskType) {
        // A null type throws NullPointerException here, because it is the receiver of equals.
        return downloadTaskType.equals(TYPE);
    }

    @Override
    public DownloadBean convert(Map<String, String[]> paramsMap) throws Exception {
        // Produces the DownloadTestBean that download casts back to.
        return (DownloadBean) MapToObject.mapToObject(paramsMap, DownloadTestBean.class);

    }

    @Override
    public InputStream download(DownloadBean downloadBean) throws Exception {

        // A bean of any other type fails here with ClassCastException.
        DownloadTestBean test = (DownloadTestBean)downloadBean;


        // The anonymous ExcelExport supplies all content: setSheetList adds exactly one sheet, and
        // buildCache adds nothing outside it.
        ExcelExport excelExport = new ExcelExport() {
            @Override
            public void setSheetList(ExcelExportSXSSF excelExportSXSSF, List<ExcelSheetExport> sheetList) {
                //sheet内容
                sheetList.add(new ExcelSheetExport<Object>(
                        "测试表A",
                        excelExportSXSSF
                ) {
                    @Override
                    public void setTitle(List<ExcelCell> row) {
                        // The title row holds this one cell, and only its top border is styled.
                        // The font size and width literals are cast to int and short to match the
                        // constructor's parameter types.
                        row.add(new ExcelCell(
                                "测试A",
                                null,//左边框样式
                                null,//右边框样式
                                BorderStyle.THIN,//上边框样式，null则不设样式
                                HorizontalAlignment.CENTER,//水平对齐方式
                                VerticalAlignment.CENTER,//垂直对齐方式
                                null,//字体
                                false,//是否加粗
                                (int) 18,//字体大小
                                (short) 25,//列宽
                                null
                        ));
                    }

                    @Override
                    public List<Object> getDataList() {
                        // Returns a new empty list on each call, so buildData has no data to
                        // receive.
                        List<Object> list = new ArrayList<>();
                        return list;
                    }

                    //构建行数据
                    @Override
                    public void buildData(Object data, List<ExcelCell> row) {
                    }
                });
            }
            //构建sheet之外的内容带带入的数据,比如：执行时间、导出人员、所属机构
            @Override
            public void buildCache(ExcelExportSXSSF excelExportSXSSF) {
            }
        };
        // The generated workbook is copied into a byte array, and the returned stream reads from
        // that in-memory copy.
        return new ByteArrayInputStream(excelExport.getOutPutStream().toByteArray());
    }

    @Override
    public void addDownloadTask(DownloadTask task) {
        // Every testA task is saved under this same fixed name, with no time or batch part, so
        // tasks cannot be told apart by name.
        task.setDownloadTaskName("任务名A.xlsx");
        taskService.addDownloadTask(task);
    }

    @Override
    public void updateDownloadTask(DownloadTask task) {
        taskService.updateDownloadTask(task);
    }
}
