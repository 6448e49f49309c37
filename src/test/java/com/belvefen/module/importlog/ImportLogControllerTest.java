/*
 * Uploads a zip that holds only a text file to the registration import endpoint. The test then
 * checks that the failed import leaves exactly one import-log row in state exceptionError, with
 * the uploader's name, the file name and an error file whose text says no workbook was found. The
 * import endpoint still answers code 0, so the failure is visible only through the log.
 */
package com.belvefen.module.importlog;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

class ImportLogControllerTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    @SuppressWarnings("unchecked")
    void aFailedRegistrationImportIsLoggedWithItsErrorFile() throws Exception {
        // The same ignorable membership row as in the download test, so either test can run first.
        jdbc.update("INSERT IGNORE INTO k_organization_user (ORG_USER_ID, ORG_ID, USER_ID, USER_TYPE) VALUES ('i10-admin', '-1', 'admin', 1)");
        TestRestTemplate client = admin();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the zip's central directory before
        // toByteArray is read.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("no workbook".getBytes(StandardCharsets.UTF_8));
        }
        // The nanoTime name lets the fileName filter match only this upload, which hasSize(1)
        // depends on.
        String name = "i10-" + System.nanoTime() + ".zip";
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(zip.toByteArray()) {
            @Override
            public String getFilename() {
                return name;
            }
        });
        assertThat(client.postForObject("/module/registerInfo/importRegisterInfo", form, Map.class)).containsEntry("code", 0);

        List<Map<String, Object>> logs = (List<Map<String, Object>>) client.getForObject(
                "/module/importlog/listLog?state=exceptionError&fileName=" + name, Map.class).get("data");
        assertThat(logs).hasSize(1);
        assertThat(logs.get(0)).containsEntry("userName", "管理员").containsEntry("fileName", name);
        // The error text is stored as a file, and the log row refers to it by errorFileId.
        String error = new String(client.getForObject("/file/downloadFile?fileId=" + logs.get(0).get("errorFileId"), byte[].class), StandardCharsets.UTF_8);
        assertThat(error).contains("zip包中没有excel文件");
    }
}
