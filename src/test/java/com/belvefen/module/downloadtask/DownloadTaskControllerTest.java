/*
 * Exercises the download-task API end to end. Each test starts a task over HTTP and polls the task
 * list until the background job leaves state 0. It then fetches the produced file by its id and
 * opens it as a spreadsheet, a zip or plain text. runTask records the task ids that exist before
 * it posts, so the new task is found by set difference even when tasks of the same type already
 * exist. The registration test seeds a batch, plan, registration and student under the batch id
 * i10-batch, and dropFixture deletes every row carrying that id after each test so reruns start
 * from the same data.
 */
package com.belvefen.module.downloadtask;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.encrypt.AESUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

class DownloadTaskControllerTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> tasks(TestRestTemplate client) {
        // The data member of the list reply is cast to row maps; runTask depends on the task it
        // has just added showing up in this list.
        return (List<Map<String, Object>>) client.getForObject("/workbench/downloadTask/listDownloadTask?pageSize=-1", Map.class).get("data");
    }

    /** Starts a task of the type and waits until the background job has left the loading state. */
    private Map<String, Object> runTask(TestRestTemplate client, String type) throws InterruptedException {
        // These are the ids that exist before the post; any row whose id is missing from this set
        // is the task this call created.
        Set<Object> before = tasks(client).stream().map(t -> t.get("downloadTaskId")).collect(Collectors.toSet());
        // Code 0 is the success code these replies carry; an unknown type returns an error message
        // instead and creates no task.
        assertThat(client.postForObject("/workbench/downloadTask/addDownloadTask?downloadTaskType=" + type, null, Map.class))
                .containsEntry("code", 0);
        // Up to 100 polls with a 100 ms sleep between them gives the job about ten seconds before
        // the test gives up.
        for (int i = 0; i < 100; i++) {
            // orElseThrow fails at once if the new task is not listed at all, instead of waiting
            // for it to appear.
            Map<String, Object> task = tasks(client).stream().filter(t -> !before.contains(t.get("downloadTaskId"))).findFirst().orElseThrow();
            // State 0 means the job is still loading; the tests assert 1 for a finished job and 2
            // for a failed one, and either value ends the wait.
            if (!task.get("state").equals(0)) {
                return task;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("task still loading");
    }

    private byte[] file(TestRestTemplate client, Object fileId) {
        return client.getForObject("/file/downloadFile?fileId=" + fileId, byte[].class);
    }

    /**
     * Only the entry names are read, in stream order, so containsExactly on the result checks both
     * the names and how many entries there are.
     */
    private List<String> zipEntries(byte[] zip) throws Exception {
        List<String> names = new java.util.ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        return names;
    }

    @AfterEach
    void dropFixture() {
        // Runs after every test, including the sample test that inserts nothing, where each delete
        // affects zero rows.
        for (String table : new String[]{"k_admissions_batch", "k_admissions_plan", "k_student_register", "k_student"}) {
            jdbc.update("DELETE FROM " + table + " WHERE BATCH_ID = 'i10-batch'");
        }
    }

    @Test
    void sampleSpreadsheetsAreBuiltStoredAndDownloaded() throws Exception {
        TestRestTemplate client = admin();
        Map<String, Object> a = runTask(client, "testA");
        // testA's assertions come after testB has run, which shows the first task's record and
        // file stay in place after a second task finishes.
        assertThat(runTask(client, "testB")).containsEntry("state", 1).containsEntry("downloadTaskName", "任务名b.xlsx");
        assertThat(a).containsEntry("state", 1).containsEntry("downloadTaskType", "testA");
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(file(client, a.get("fileId"))))) {
            assertThat(book.getSheetAt(0).getSheetName()).isEqualTo("测试表A");
            assertThat(book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue()).isEqualTo("测试A");
        }
        assertThat(client.postForObject("/workbench/downloadTask/addDownloadTask?downloadTaskType=nope", null, Map.class))
                .containsEntry("message", "下载任务类型不存在");
    }

    @Test
    @SuppressWarnings("unchecked")
    void registrationsAndHeadPhotosOfTheCurrentBatchAreExported() throws Exception {
        TestRestTemplate client = admin();
        // INSERT IGNORE makes the membership idempotent across tests and reruns; it links the
        // admin user to organization -1, which also owns the plan inserted below.
        jdbc.update("INSERT IGNORE INTO k_organization_user (ORG_USER_ID, ORG_ID, USER_ID, USER_TYPE) VALUES ('i10-admin', '-1', 'admin', 1)");
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // getFilename is overridden because a multipart part is only sent as a file when it has a
        // name; the .png suffix of that name is the one expected on the zip entries below.
        form.add("multipartFiles", new ByteArrayResource("png".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return "head.png";
            }
        });
        String photo = (String) ((Map<String, Object>) client.postForObject("/file/upload", form, Map.class).get("data")).get("fileId");
        // The ID card is stored encrypted, and the idCardStudent export is expected to name its
        // entry with the plaintext number, so the export has to decrypt it.
        String card = AESUtil.encrypt("110101199001011234");
        // The batch has STATE 2 and a high ORDER_NUM, and the task name is expected to end with
        // this batch's name, so the export works on this batch.
        jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, BATCH_NAME, QUARTER, STATE, ORDER_NUM, SCHOOL_DATE) VALUES ('i10-batch', 'I10批次', '春', 2, 999999, '2024-09-01')");
        jdbc.update("INSERT INTO k_admissions_plan (PLAN_ID, BATCH_ID, ORG_ID) VALUES ('i10-plan', 'i10-batch', '-1')");
        jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, NAME, ID_CARD, EXAMINEE_NUM, BIRTHDAY, PRE_GRADUATE_SCHOOL_TIME, "
                + "REGISTER_STATE, REGISTER_TIME, IS_ENABLE) VALUES ('i10-reg', 'i10-batch', 'i10-plan', '李下载', ?, 'E1001', '1990-01-01', '2012-07-01', 'paid', NOW(), 1)", card);
        jdbc.update("INSERT INTO k_student (STUDENT_ID, REGISTER_ID, BATCH_ID, PLAN_ID, NAME, ID_CARD, EXAMINEE_NUM, HEAD_IMAGE) "
                + "VALUES ('i10-stu', 'i10-reg', 'i10-batch', 'i10-plan', '李下载', ?, 'E1001', ?)", card, photo);

        Map<String, Object> info = runTask(client, "downloadRegisterInfo");
        assertThat(info).containsEntry("state", 1);
        assertThat((String) info.get("downloadTaskName")).endsWith("-I10批次报名信息.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(file(client, info.get("fileId"))))) {
            // Row 0 is the header, so row 1 is the single seeded registration; column 35 shows the
            // stored state 'paid' as its display label.
            Row row = book.getSheet("报名信息").getRow(1);
            assertThat(row.getCell(0).getStringCellValue()).isEqualTo("E1001");
            assertThat(row.getCell(4).getStringCellValue()).isEqualTo("李下载");
            assertThat(row.getCell(35).getStringCellValue()).isEqualTo("已缴费");
        }
        // The two photo exports differ only in how each zip entry is named: by examinee number or
        // by plain ID card, followed by the uploaded file's extension.
        Map<String, Object> byNum = runTask(client, "examineeNumStudent");
        assertThat(zipEntries(file(client, byNum.get("fileId")))).containsExactly("E1001.png");
        Map<String, Object> byCard = runTask(client, "idCardStudent");
        assertThat(zipEntries(file(client, byCard.get("fileId")))).containsExactly("110101199001011234.png");

        // a photo that is no longer stored fails the job, which keeps the stack trace as its log
        jdbc.update("UPDATE k_student SET HEAD_IMAGE = 'i10-missing' WHERE STUDENT_ID = 'i10-stu'");
        Map<String, Object> failed = runTask(client, "examineeNumStudent");
        // A failed job has no file, but it does have a log file; its text is expected to name the
        // missing file id.
        assertThat(failed).containsEntry("state", 2).containsEntry("fileId", null);
        assertThat(new String(file(client, failed.get("logFileId")), StandardCharsets.UTF_8)).contains("文件不存在：i10-missing");
    }
}
