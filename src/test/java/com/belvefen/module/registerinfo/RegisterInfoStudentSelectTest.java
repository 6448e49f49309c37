/*
 * Integration tests drive the registration, student and selection HTTP endpoints as the
 * administrator against a real database that is seeded once per class. The @BeforeAll step deletes
 * every row keyed with the i8- prefix and then inserts the shared fixtures: one organization,
 * three batches, three plans, two majors and three plan-major links. Each test adds its own
 * registrations and checks results through the HTTP responses and through direct JdbcTemplate
 * queries. Import tests fill rows into the downloaded template workbook, zip it with photos named
 * by ID number, upload it, and read the outcome from the import log row.
 */
package com.belvefen.module.registerinfo;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.encrypt.AESUtil;
import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.module.student.service.StudentService;
import com.icegreen.greenmail.util.GreenMail;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Registration records (import, lists, PDF exports), students and the batch/plan/major selection,
 * on a batch, plans and majors of this test's own under the administrator's organization.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class RegisterInfoStudentSelectTest extends ApiTestBase {

    /**
     * Seeds and clears fixture rows, and reads back what the endpoints wrote without going through
     * the HTTP layer.
     */
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Called directly to generate students and admission notices, with no controller involved.
     */
    @Autowired
    private StudentService studentService;
    /**
     * Stores the notice template image and streams the drawn notice back by file id.
     */
    @Autowired
    private FileService fileService;

    /**
     * Every fixture id starts with i8- so the LIKE 'i8-%' deletes in data() catch it. OLD_BATCH is
     * inserted with state 4, the same value closeBatch() later gives BATCH.
     */
    private static final String BATCH = "i8-batch", OLD_BATCH = "i8-old", PLAN = "i8-plan", MAJOR = "i8-major";

    /**
     * The deletes make the seed repeatable, because a finished run leaves its rows behind and
     * closeBatch() only changes a state.
     */
    @BeforeAll
    void data() {
        jdbc.update("DELETE FROM k_student_register WHERE BATCH_ID LIKE 'i8-%'");
        jdbc.update("DELETE FROM k_student WHERE BATCH_ID LIKE 'i8-%'");
        jdbc.update("DELETE FROM k_admissions_plan WHERE PLAN_ID LIKE 'i8-%'");
        jdbc.update("DELETE FROM k_admissions_plan_major WHERE PLAN_MAJOR_ID LIKE 'i8-%'");
        jdbc.update("DELETE FROM k_major WHERE MAJOR_ID LIKE 'i8-%'");
        jdbc.update("DELETE FROM k_admissions_batch WHERE BATCH_ID LIKE 'i8-%'");
        jdbc.update("DELETE FROM k_organization WHERE ORG_ID LIKE 'i8-%'");
        // ACCOUNT rows are found through k_user by phone, so they must be deleted before the
        // k_user rows the subquery depends on.
        jdbc.update("DELETE FROM ACCOUNT WHERE USER_ID IN (SELECT USER_ID FROM k_user WHERE PHONE IN ('13900000800', '13900000802'))");
        jdbc.update("DELETE FROM ACCOUNT_CREDENTIAL WHERE CREDENTIAL_NAME IN ('13900000800', '13900000802')");
        jdbc.update("DELETE FROM k_user WHERE PHONE IN ('13900000800', '13900000802')");
        // INSERT IGNORE lets this mapping survive from earlier runs without a duplicate-key
        // failure. It ties the admin user to organization '-1', which is the parent of i8-org.
        jdbc.update("INSERT IGNORE INTO k_organization_user (ORG_USER_ID, ORG_ID, USER_ID) VALUES ('i8-admin', '-1', 'admin')");
        jdbc.update("INSERT INTO k_organization (ORG_ID, PARENT_ID, ORG_NAME, ORG_CODE, DATA_PATH, ORDER_NUM, IS_ENABLE, ADMISSIONS_OFFICER, ADMISSIONS_OFFICER_PHONE, CREATE_TIME) VALUES "
                + "('i8-org', '-1', '第八学习中心', '0808', '/-1/i8-org/', 8, 1, '王老师', '010-1', NOW())");
        // Adding 10 to the current maximum gives BATCH the highest ORDER_NUM, with OLD_BATCH one
        // below and i8-draft two below. For example, a maximum of 40 yields 50, 49 and 48.
        int order = jdbc.queryForObject("SELECT COALESCE(MAX(ORDER_NUM), 0) + 10 FROM k_admissions_batch", Integer.class);
        // BATCH's QUARTER 'Q' and year 2026 supply the 26 and the Q in the student numbers
        // asserted later. i8-draft is given state 5, which is the state the student batch list
        // must leave out.
        jdbc.update("INSERT INTO k_admissions_batch (BATCH_ID, `YEAR`, QUARTER, BATCH_NAME, BATCH_CODE, STATE, ORDER_NUM) VALUES "
                + "(?, 2026, 'Q', '二〇二六春', 'i8-26Q', 2, ?), (?, 2020, '0', '二〇二〇秋', 'i8-20', 4, ?), ('i8-draft', 2027, '0', '草稿批次', 'i8-27', 5, ?)",
                BATCH, order, OLD_BATCH, order - 1, order - 2);
        // Under BATCH, PLAN has state 1 and i8-plan-off has state 0; i8-plan-old belongs to
        // OLD_BATCH. The selection test relies on this split.
        jdbc.update("INSERT INTO k_admissions_plan (PLAN_ID, BATCH_ID, ORG_ID, STATE) VALUES (?, ?, 'i8-org', 1), ('i8-plan-off', ?, 'i8-org', 0), ('i8-plan-old', ?, 'i8-org', 1)",
                PLAN, BATCH, BATCH, OLD_BATCH);
        jdbc.update("INSERT INTO k_major (MAJOR_ID, MAJOR_NAME, GRADATION, COLLEGE_DEPARTMENT_NAME, STATE) VALUES (?, '会计学', '5', '经管学院', 1), ('i8-major2', '法学', '6', '法学院', 1)", MAJOR);
        jdbc.update("INSERT INTO k_admissions_plan_major (PLAN_MAJOR_ID, PLAN_ID, MAJOR_ID, STATE) VALUES ('i8-pm1', ?, ?, 1), ('i8-pm2', 'i8-plan-off', 'i8-major2', 1), ('i8-pm3', 'i8-plan-old', ?, 1)",
                PLAN, MAJOR, MAJOR);
        // REPLACE is used because nothing deletes these area rows. Born-place codes resolve
        // through them: code 110199 gives 北京市测试区 and code 990100 gives 测试省测试市.
        jdbc.update("REPLACE INTO gt_area_level (ID, PROVINCE, PROVINCE_CODE, CITY, CITY_CODE) VALUES ('i8-bj', '北京市', '110000', '测试区', '110199'), ('i8-t', '测试省', '990000', '测试市', '990100')");
    }

    @AfterAll
    void closeBatch() {
        // Runs after all tests and moves the open test batch to the same state as OLD_BATCH.
        jdbc.update("UPDATE k_admissions_batch SET STATE = 4 WHERE BATCH_ID = ?", BATCH);
    }

    /** One row of the import sheet: name, card type, ID, birthday, ... as a person types them. */
    private Object[] row(String name, String idCard, String mobile, String email) {
        // Column positions matter to the error checks: 2 is the ID number, 10 the mobile, 11 the
        // email, 23 the previous level and 24 the previous major. The trailing null leaves column
        // 28 without a cell.
        return new Object[]{name, "居民身份证", idCard, java.sql.Date.valueOf("1990-03-07"), "男", "群众", "汉族", "北京市", "测试区", "朝阳区",
                mobile, email, "100000", "是", "北京市", "测试区", "海淀区", "第八学习中心", "业余", "专科起点本科", "会计学", "是", name,
                "专科", "会计", "12345", "北京学院", java.sql.Date.valueOf("2012-07-01"), null};
    }

    /**
     * Produces a blank image of the given size, encoded as PNG, for use as photos and the notice
     * template.
     */
    private byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The template's workbook with the rows filled in, zipped with the required photos of each ID. */
    private byte[] importZip(Object[]... rows) throws Exception {
        // The template arrives as a zip. Its entry names are read as GBK, the same charset used
        // when writing the upload below.
        byte[] template = admin().getForObject("/module/registerInfo/downloadTemple", byte[].class);
        ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(template), Charset.forName("GBK"));
        // Only the first entry is read, and it must be the workbook. The XSSFWorkbook constructor
        // then reads it straight from the stream positioned at that entry.
        ZipEntry entry = zin.getNextEntry();
        assertThat(entry.getName()).endsWith(".xlsx");
        XSSFWorkbook wb = new XSSFWorkbook(zin);
        XSSFSheet sheet = wb.getSheetAt(0);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip, Charset.forName("GBK"))) {
            for (int r = 0; r < rows.length; r++) {
                // Data starts at sheet row 2, leaving the template's first two rows untouched. The
                // error workbook is therefore checked from getRow(2), in input order.
                XSSFRow row = sheet.createRow(r + 2);
                for (int c = 0; c < rows[r].length; c++) {
                    Object v = rows[r][c];
                    // Date values are written as real dates styled like their column, so they
                    // become date cells rather than text. Other values are written as strings, and
                    // nulls get no cell at all, which is why the error checks ask for
                    // CREATE_NULL_AS_BLANK.
                    if (v instanceof java.util.Date) {
                        Cell cell = row.createCell(c);
                        cell.setCellValue((java.util.Date) v);
                        cell.setCellStyle(sheet.getColumnStyle(c));
                    } else if (v != null) {
                        row.createCell(c).setCellValue(v.toString());
                    }
                }
                // Each row gets five 40x50 photos named prefix plus ID number. For example, ID
                // 110108198505120031 produces photos/zjz-110108198505120031.png.
                for (String prefix : new String[]{"zjz-", "sfzzm-", "sfzfm-", "scsfz-", "zgxlbyz-"}) {
                    z.putNextEntry(new ZipEntry("photos/" + prefix + rows[r][2] + ".png"));
                    z.write(png(40, 50));
                }
            }
            // The filled workbook goes in last, under the template's own entry name.
            z.putNextEntry(new ZipEntry(entry.getName()));
            wb.write(z);
        }
        // The bytes are taken only after try-with-resources has closed the zip stream, so the
        // finished archive is returned.
        return zip.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> upload(byte[] zip) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The anonymous subclass supplies a file name so the multipart part is sent as a file
        // upload.
        form.add("file", new ByteArrayResource(zip) {
            @Override
            public String getFilename() {
                return "import.zip";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // Import must be accepted with code 0. The token in data is the LOG_ID of the import log
        // row, and that row is returned so tests can read STATE and ERROR_FILE_ID.
        Map<String, Object> res = admin().postForObject("/module/registerInfo/importRegisterInfo", new HttpEntity<>(form, headers), Map.class);
        assertThat(res.get("code")).isEqualTo(0);
        return jdbc.queryForMap("SELECT * FROM k_import_log WHERE LOG_ID = ?", ((Map<String, Object>) res.get("data")).get("token"));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> data(String url) {
        // Requires code 0, with the URL and the full response in the failure message, and returns
        // data cast to a list of rows.
        Map<String, Object> res = admin().getForObject(url, Map.class);
        assertThat(res.get("code")).as(url + " " + res).isEqualTo(0);
        return (List<Map<String, Object>>) res.get("data");
    }

    @Test
    void importCreatesUsersAndRegistrationsAndSubmitsThem() throws Exception {
        // The mail server is stopped in finally so that a failed assertion does not leave it
        // running for later tests.
        GreenMail mail = startMail(jdbc);
        try {
            // These phone numbers are the ones data() clears, so the import can create users again
            // on every run.
            Map<String, Object> log = upload(importZip(row("郑一", "110108198505120031", "13900000800", "zy@example.cn"),
                    row("郑二", "110108199003070040", "13900000802", "ze@example.cn")));
            assertThat(log.get("STATE")).as(String.valueOf(log)).isEqualTo("success");
            // each imported applicant is mailed the registration form once the import has committed
            assertThat(mail.waitForIncomingEmail(15000, 2)).isTrue();
            for (MimeMessage m : mail.getReceivedMessages()) {
                // Body part 1 is the attachment. Its file name is MIME-encoded, so it is decoded
                // before being compared.
                assertThat(MimeUtility.decodeText(((MimeMultipart) m.getContent()).getBodyPart(1).getFileName())).isEqualTo("报名登记表.pdf");
            }
        } finally {
            mail.stop();
        }
        Map<String, Object> reg = jdbc.queryForMap("SELECT * FROM k_student_register WHERE BATCH_ID = ? AND NAME = '郑一'", BATCH);
        // Imported rows get the way jtbm and the state firstWait, and are matched to the plan and
        // major of the open batch.
        assertThat(reg).containsEntry("REGISTER_WAY", "jtbm").containsEntry("REGISTER_STATE", "firstWait").containsEntry("MAJOR_ID", MAJOR).containsEntry("PLAN_ID", PLAN);
        assertThat(reg.get("HEAD_IMAGE")).isNotNull();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM k_user WHERE USER_ID = ? AND PHONE = '13900000800' AND GENDER = 1", Integer.class, reg.get("USER_ID"))).isEqualTo(1);
        // Registration step, state machine instance and user row are each checked, since the
        // import writes all of them.
        assertThat(jdbc.queryForObject("SELECT CURRENT_STEP FROM k_student_register_step WHERE REGISTER_ID = ?", Integer.class, reg.get("REGISTER_ID"))).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fsm_state_instance WHERE BUSINESS_KEY = ?", Integer.class, reg.get("REGISTER_ID"))).isEqualTo(1);
        // its registration form carries the imported head photo
        byte[] pdf = admin().getForObject("/module/registerInfo/exportRegister?registerId=" + reg.get("REGISTER_ID"), byte[].class);
        assertThat(new PdfReader(pdf).getAcroFields().getField("name")).isEqualTo("郑一");
        // Decoding as ISO-8859-1 maps every byte to one char, so the raw image marker can be found
        // in the PDF bytes.
        assertThat(new String(pdf, java.nio.charset.StandardCharsets.ISO_8859_1)).contains("/Subtype/Image");
    }

    @Test
    void registrationRecordsListExportAndDelete() throws Exception {
        // ID_CARD is stored encrypted with AESUtil, as the application stores it. Gender '1' is
        // expected to list as 男.
        jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, MAJOR_ID, NAME, GENDER, CARD_TYPE, MOBILE_NUMBER, GRADATION, NATIONALITY, POLITICAL, "
                + "BIRTHDAY, JOB_STATE, PRE_GRADUATE_GRADATION, BORN_PLACE, BORN_PLACE_CODE, PLAN_ORG_NAME, MAJOR_NAME, REGISTER_STATE, IS_ENABLE, REGISTER_WAY, ID_CARD) VALUES "
                + "('i8-reg-x', ?, ?, ?, '张三', '1', '1', '13900000801', '5', '01', '13', '1990-03-07', 1, '5', '朝阳区', '110199', '第八学习中心', '会计学', 'firstWait', 1, 'jtbm', ?)",
                BATCH, PLAN, MAJOR, AESUtil.encrypt("110105199003072311"));
        String id = "i8-reg-x";

        List<Map<String, Object>> list = data("/module/registerInfo/listRegisterInfo?name=张三&registerState=firstWait");
        assertThat(list).extracting(m -> m.get("registerId")).containsExactly(id);
        // collegeDepartmentName comes from the k_major row of MAJOR, because the registration
        // itself has no department column.
        assertThat(list.get(0)).containsEntry("gender", "男").containsEntry("collegeDepartmentName", "经管学院");

        // the registration form: a filled AcroForm whose fields read back
        byte[] pdf = admin().getForObject("/module/registerInfo/exportRegister?registerId=" + id, byte[].class);
        PdfReader form = new PdfReader(pdf);
        assertThat(form.getAcroFields().getField("name")).isEqualTo("张三");
        assertThat(form.getAcroFields().getField("gender")).isEqualTo("男");
        // Birthday 1990-03-07 is rendered as year and month only.
        assertThat(form.getAcroFields().getField("birthday")).isEqualTo("1990年03月");
        // Code 110199 resolves to 北京市测试区, and BORN_PLACE 朝阳区 is appended.
        assertThat(form.getAcroFields().getField("bornPlace")).isEqualTo("北京市测试区朝阳区");
        assertThat(form.getAcroFields().getField("majorGradation")).isEqualTo("√");
        assertThat(form.getAcroFields().getField("majorName")).isEqualTo("会计学");
        assertThat(data2("/module/registerInfo/exportRegisters?registerId=" + id)).containsEntry("name", "张三").containsEntry("majorName", "会计学");

        // the roster covers first-passed registrations: one PDF per unit, gradation and major
        jdbc.update("UPDATE k_student_register SET REGISTER_STATE = 'firstPass' WHERE REGISTER_ID = ?", id);
        byte[] roster = admin().getForObject("/module/registerInfo/exportRoster", byte[].class);
        ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(roster));
        // The entry name joins batch name, unit name, gradation name and major name, then the
        // roster suffix.
        assertThat(zin.getNextEntry().getName()).isEqualTo("二〇二六春第八学习中心专科起点本科会计学初审通过花名册.pdf");
        String text = new PdfTextExtractor(new PdfReader(zin.readAllBytes())).getTextFromPage(1);
        // 王老师 is the ADMISSIONS_OFFICER seeded on i8-org, so the roster pulls in the unit's
        // officer.
        assertThat(text).contains("张三", "王老师");

        // After deletion, a list filtered by the same name must come back empty.
        admin().exchange("/module/registerInfo/deleteByIds?registerIds=" + id, HttpMethod.DELETE, null, Map.class);
        assertThat(data("/module/registerInfo/listRegisterInfo?name=张三")).isEmpty();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> data2(String url) {
        // Returns the data object without checking the response code.
        return (Map<String, Object>) admin().getForObject(url, Map.class).get("data");
    }

    @Test
    void importRowChecksAnnotateTheWorkbookAndImportNothing() throws Exception {
        // Each bad row carries one distinct fault, so each annotation can be tied to one cell. Its
        // other fields match the valid template row.
        Object[] badId = row("李四", "110105199003072312", "13900000802", "ls@example.cn");
        Object[] badMail = row("王五", "110105199003072338", "13900000803", "not-a-mail");
        Object[] noMobile = row("赵六", "110105199003072354", null, "zl@example.cn");
        Object[] highSchool = row("冯十一", "110105199003072397", "13900000804", "fs@example.cn");
        // Previous level 高中 with no previous major must not raise an error, because that major is
        // required only after 专科.
        highSchool[23] = "高中";
        highSchool[24] = null;
        Map<String, Object> log = upload(importZip(badId, badMail, noMobile, highSchool));
        // Any failing row leaves the whole import in checkError, and no registration is written
        // for any row.
        assertThat(log.get("STATE")).isEqualTo("checkError");
        assertThat(log.get("ERROR_FILE_ID")).isNotNull();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM k_student_register WHERE BATCH_ID = ? AND NAME IN ('李四','王五','赵六')", Integer.class, BATCH)).isZero();

        byte[] xlsx = admin().getForObject("/module/registerInfo/downloadError?token=" + log.get("LOG_ID"), byte[].class);
        XSSFSheet sheet = new XSSFWorkbook(new ByteArrayInputStream(xlsx)).getSheetAt(0);
        // Sheet rows 2 to 5 are the four input rows in order. Columns 2, 11 and 10 are the ID,
        // email and mobile cells.
        assertThat(sheet.getRow(2).getCell(2).getCellComment().getString().getString()).contains("身份证号码格式不正确");
        assertThat(sheet.getRow(3).getCell(11).getCellComment().getString().getString()).contains("邮箱地址格式不正确");
        assertThat(sheet.getRow(4).getCell(10, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getCellComment().getString().getString()).contains("未填写内容");
        // The row that has only an email fault carries no ID comment, so annotations land on the
        // failing cell alone.
        assertThat(sheet.getRow(3).getCell(2).getCellComment()).isNull();
        // the previous education's major is required only on rows whose previous level is 专科
        assertThat(sheet.getRow(5).getCell(24, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getCellComment()).isNull();
    }
    @Test
    void historyListsCoverClosedBatchesOnly() {
        // Gender '2' is expected to list as 女. The row sits in OLD_BATCH under i8-plan-old.
        jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, MAJOR_ID, NAME, GENDER, REGISTER_WAY, REGISTER_STATE, IS_ENABLE, BIRTHDAY) VALUES "
                + "('i8-reg-old', ?, 'i8-plan-old', ?, '钱七', '2', 'zzbm', 'firstPass', 1, '1991-01-01')", OLD_BATCH, MAJOR);
        jdbc.update("REPLACE INTO k_face_sign_manage (FACE_SIGN_ID, REGISTER_ID, FACE_SIGN_TYPE) VALUES ('i8-face-old', 'i8-reg-old', 1)");
        // Only batches in the state given to OLD_BATCH appear in history, so the open BATCH must
        // be absent.
        assertThat(data("/module/registerInfo/listHistoryBatch")).extracting(m -> m.get("batchId")).contains(OLD_BATCH).doesNotContain(BATCH);
        List<Map<String, Object>> list = data("/module/registerInfo/listHistoryRegisterInfo?batchId=" + OLD_BATCH);
        assertThat(list).extracting(m -> m.get("registerId")).containsExactly("i8-reg-old");
        assertThat(list.get(0)).containsEntry("gender", "女").containsEntry("batchName", "二〇二〇秋").containsEntry("majorName", "会计学");
        // Without a batchId, the history list is empty.
        assertThat(data("/module/registerInfo/listHistoryRegisterInfo")).isEmpty();
    }

    @Test
    void studentsAreMadeFromRegistrationsNumberedListedAndNotified() throws Exception {
        // i8-reg-n already holds 2610808Q0041, so the next generated sequence is 0042. i8-reg-s
        // has no number and born-place code 990100.
        jdbc.update("INSERT INTO k_student_register (REGISTER_ID, BATCH_ID, PLAN_ID, MAJOR_ID, NAME, GENDER, CARD_TYPE, MOBILE_NUMBER, GRADATION, "
                + "BORN_PLACE, BORN_PLACE_CODE, PLAN_ORG_NAME, MAJOR_NAME, REGISTER_STATE, IS_ENABLE, STUDENT_NUM, ID_CARD, BIRTHDAY) VALUES "
                + "('i8-reg-s', ?, ?, ?, '孙八', '1', '1', '13900000808', '5', '朝阳区', '990100', '第八学习中心', '会计学', 'payed', 1, NULL, ?, '1992-02-02'), "
                + "('i8-reg-n', ?, ?, ?, '周九', '2', '1', '13900000809', '5', NULL, NULL, '第八学习中心', '会计学', 'payed', 1, '2610808Q0041', ?, '1993-03-03')",
                BATCH, PLAN, MAJOR, AESUtil.encrypt("110105199003072370"), BATCH, PLAN, MAJOR, AESUtil.encrypt("110105199003072311"));
        // year 26, gradation 5 -> 1, unit code 0808, spring quarter Q, then the sequence after the highest number
        assertThat(admin().getForObject("/module/student/generateStudentNum?registerId=i8-reg-s", Map.class).get("data")).isEqualTo("2610808Q0042");
        // a number handed out but not stored yet is not handed out again
        assertThat(admin().getForObject("/module/student/generateStudentNum?registerId=i8-reg-s", Map.class).get("data")).isEqualTo("2610808Q0043");

        // The number is stored before generating the student. generateStudent runs twice, and
        // queryForObject then requires exactly one student row for the registration.
        jdbc.update("UPDATE k_student_register SET STUDENT_NUM = '2610808Q0042' WHERE REGISTER_ID = 'i8-reg-s'");
        studentService.generateStudent("i8-reg-s");
        studentService.generateStudent("i8-reg-s");
        String studentId = jdbc.queryForObject("SELECT STUDENT_ID FROM k_student WHERE REGISTER_ID = 'i8-reg-s'", String.class);

        // An old-batch student with its own class lets the history list prove it leaves out
        // current-batch students.
        jdbc.update("INSERT INTO k_student (STUDENT_ID, REGISTER_ID, BATCH_ID, PLAN_ID, MAJOR_ID, NAME, GENDER, STUDENT_NUM) VALUES ('i8-stu-old', 'i8-reg-old', ?, 'i8-plan-old', ?, '吴十', '1', '2010808Q0001')", OLD_BATCH, MAJOR);
        // data() does not clear class mappings, so they are removed here before being inserted
        // again.
        jdbc.update("DELETE FROM k_class_user WHERE CLASS_USER_ID LIKE 'i8-%'");
        jdbc.update("REPLACE INTO k_class (CLASS_ID, CLASS_NAME) VALUES ('i8-class', '会计一班'), ('i8-class-old', '旧班')");
        jdbc.update("INSERT INTO k_class_user (CLASS_USER_ID, CLASS_ID, STUDENT_ID) VALUES ('i8-cu', 'i8-class', ?), ('i8-cu-old', 'i8-class-old', 'i8-stu-old')", studentId);
        List<Map<String, Object>> students = data("/module/student/listStudent?name=孙八");
        assertThat(students).extracting(m -> m.get("studentId")).containsExactly(studentId);
        assertThat(students.get(0)).containsEntry("studentNum", "2610808Q0042").containsEntry("batchName", "二〇二六春").containsEntry("gender", "男");
        // Code 990100 gives 测试省测试市 plus 朝阳区, and gradation 5 is expected as 专科起点本科.
        assertThat(data2("/module/student/getInfo?studentId=" + studentId)).containsEntry("bornPlace", "测试省测试市朝阳区").containsEntry("gradation", "专科起点本科")
                .containsEntry("className", "会计一班");

        // i8-draft, inserted with state 5, must not appear among the student batches.
        assertThat(data("/module/student/listBatch")).extracting(m -> m.get("batchId")).contains(BATCH, OLD_BATCH).doesNotContain("i8-draft");
        Map<String, Object> batch = data("/module/student/listBatchInfo").stream().filter(b -> BATCH.equals(b.get("batchId"))).findFirst().get();
        assertThat((List<Map<String, Object>>) batch.get("plans")).anySatisfy(p -> assertThat(p).containsEntry("planId", PLAN).containsEntry("orgName", "第八学习中心"));

        assertThat(data("/module/student/listHistoryStudent?batchId=" + OLD_BATCH)).extracting(m -> m.get("name")).contains("吴十").doesNotContain("孙八");

        // the admission notice: the template image from the dictionary, drawn on and stored
        String img = fileService.addFile("i8", "notice.png", "admin", "image/png", null, new ByteArrayInputStream(png(600, 500)), false).getFileId();
        jdbc.update("REPLACE INTO k_dictionary_item (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_CODE, ITEM_VALUE, ORDER_NUM, STATE) VALUES ('i8-notice-img', 'd-admissionNotice', ?, 'img', ?, 9, 1)", img, img);
        studentService.createAdmissionNotice(List.of("i8-reg-s"));
        String notice = jdbc.queryForObject("SELECT ADMISSION_NOTICE FROM k_student_register WHERE REGISTER_ID = 'i8-reg-s'", String.class);
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        fileService.getOutputStream(notice, drawn);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(drawn.toByteArray()));
        // The drawn notice keeps the template's 600-pixel width.
        assertThat(image.getWidth()).isEqualTo(600);
        assertThat(image.getRGB(0, 0)).isNotEqualTo(0);
    }

    @Test
    void selectionFiltersByStateScopeAndPlan() {
        // Round trip: a value encrypted by the endpoint decrypts back to the original with
        // AESUtil.
        assertThat(AESUtil.decrypt((String) admin().getForObject("/encrypt?value=abc", Map.class).get("data"))).isEqualTo("abc");
        assertThat(data("/module/selectInfo/selectBatch?year=2020")).extracting(m -> m.get("batchId")).contains(OLD_BATCH);
        assertThat(data("/module/selectInfo/selectBatch?year=2026")).extracting(m -> m.get("batchId")).doesNotContain(BATCH);
        // selectPlan returns both plans of BATCH, whatever their state, and leaves out the
        // OLD_BATCH plan.
        assertThat(data("/module/selectInfo/selectPlan")).extracting(m -> m.get("planId")).containsExactlyInAnyOrder(PLAN, "i8-plan-off");
        // Without a batchId, the scoped plan list is empty. With one, only the state-1 PLAN is
        // returned.
        assertThat(data("/module/selectInfo/selectPlanScope")).isEmpty();
        assertThat(data("/module/selectInfo/selectPlanScope?batchId=" + BATCH)).extracting(m -> m.get("planId")).containsExactly(PLAN);
        assertThat(data("/module/selectInfo/selectMajorScope?batchId=" + BATCH)).extracting(m -> m.get("majorName")).containsExactly("会计学");
        // Passing planId narrows majors to that plan, here i8-plan-off with 法学.
        assertThat(data("/module/selectInfo/selectMajorScope?batchId=" + BATCH + "&planId=i8-plan-off")).extracting(m -> m.get("majorName")).containsExactly("法学");
    }
}
