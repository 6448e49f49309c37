package com.belvefen.module.downloadtask;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;

class DownloadTaskControllerTest extends ApiTestBase {

    /** Starts a task of the type and waits until the background job has left the loading state. */
    @SuppressWarnings("unchecked")
    Map<String, Object> runTask(TestRestTemplate client, String type, String name) throws InterruptedException {
        assertThat(client.postForObject("/workbench/downloadTask/addDownloadTask?downloadTaskType=" + type, null, Map.class))
                .containsEntry("code", 0);
        for (int i = 0; i < 100; i++) {
            List<Map<String, Object>> tasks = (List<Map<String, Object>>) client.getForObject(
                    "/workbench/downloadTask/listDownloadTask?pageSize=1&currentPage=1&downloadTaskName=" + name, Map.class).get("data");
            if (!tasks.get(0).get("state").equals(0)) {
                return tasks.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("task still loading");
    }

    @Test
    void sampleSpreadsheetsAreBuiltStoredAndDownloaded() throws Exception {
        TestRestTemplate client = admin();
        Map<String, Object> a = runTask(client, "testA", "任务名A.xlsx");
        Map<String, Object> b = runTask(client, "testB", "任务名b.xlsx");
        assertThat(a).containsEntry("state", 1).containsEntry("downloadTaskType", "testA");
        assertThat(b).containsEntry("state", 1);
        byte[] file = client.getForObject("/file/downloadFile?fileId=" + a.get("fileId"), byte[].class);
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            assertThat(book.getSheetAt(0).getSheetName()).isEqualTo("测试表A");
            assertThat(book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue()).isEqualTo("测试A");
        }
        assertThat(client.postForObject("/workbench/downloadTask/addDownloadTask?downloadTaskType=nope", null, Map.class))
                .containsEntry("message", "下载任务类型不存在");
    }
}
