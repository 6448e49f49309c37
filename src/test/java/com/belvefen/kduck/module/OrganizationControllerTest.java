/*
 * Runs the organization endpoints as admin on organizations whose names all start with the
 * per-instance prefix n; the AfterEach hook deletes any left behind. The tree test adds a root
 * with two children, then checks duplicate names, drill-down listing, the tree, both ways of
 * reordering, update, state change and dataPath, the Excel export and the template, and deletes
 * the children before the parent. The import test builds workbooks in memory and posts them; the
 * reply's token then fetches the annotated workbook (import2) and confirms the insert (import3),
 * which is refused while any row failed the check.
 */
package com.belvefen.kduck.module;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;

@SuppressWarnings("unchecked")
class OrganizationControllerTest extends ApiTestBase {

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * prefix.
     */
    private final String n = "u" + System.nanoTime();

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void removeOrganizations() {
        // n is "u" plus digits, with no LIKE wildcard, so only names starting with this prefix
        // match.
        jdbc.update("DELETE FROM k_organization WHERE ORG_NAME LIKE ?", n + "%");
    }

    private Map<String, Object> call(HttpMethod method, String url) {
        return admin().exchange(url, method, null, Map.class).getBody();
    }

    private List<Map<String, Object>> list(String url) {
        return (List<Map<String, Object>>) call(HttpMethod.GET, url).get("data");
    }

    /**
     * The add reply carries no id, so the id is read by listing the parent's children filtered by
     * name.
     */
    private String add(String name, String parentId) {
        assertThat(call(HttpMethod.POST, "/organization?orgName=" + name + "&orgCode=" + name + "&shortName=" + name + "&parentId=" + parentId).get("code")).isEqualTo(0);
        return (String) list("/organization?parentId=" + parentId + "&orgName=" + name).get(0).get("orgId");
    }

    private XSSFWorkbook workbook(String url) throws Exception {
        return new XSSFWorkbook(new ByteArrayInputStream(admin().getForObject(url, byte[].class)));
    }

    @Test
    void organizationsAreKeptAsATree() throws Exception {
        String id = add(n, "-1");
        // The same name with a different code is refused as a duplicate name.
        assertThat(call(HttpMethod.POST, "/organization?orgName=" + n + "&orgCode=x" + n + "&parentId=-1").get("message")).isEqualTo("单位名称重复");
        String c = add(n + "c", id);
        String d = add(n + "d", id);
        // isDrill=true includes descendants: the root and its two children make 3.
        assertThat(list("/organization?parentId=-1&isDrill=true&orgName=" + n)).hasSize(3);
        List<Map<String, Object>> tree = list("/organization/tree?isDrill=true&parentId=" + id);
        assertThat((List<Map<String, Object>>) tree.get(0).get("children")).extracting(node -> node.get("title")).containsExactly(n + "c", n + "d");

        // updateOrder puts the source before the target, giving d then c.
        call(HttpMethod.PUT, "/organization/updateOrder?sourceId=" + d + "&targetId=" + c);
        assertThat(list("/organization?parentId=" + id)).extracting(o -> o.get("orgId")).containsExactly(d, c);
        call(HttpMethod.PUT, "/organization/updateOrderNum?id=" + d + "&orderNum=5");
        // After d's orderNum is set to 5, d again follows c.
        assertThat(list("/organization?parentId=" + id)).extracting(o -> o.get("orgId")).containsExactly(c, d);

        call(HttpMethod.PUT, "/organization?orgId=" + c + "&orgName=" + n + "c2&parentId=" + id);
        call(HttpMethod.PUT, "/organization/updateAdmissionsState?orgId=" + c + "&admissionsState=0");
        Map<String, Object> got = (Map<String, Object>) call(HttpMethod.GET, "/organization/get?orgId=" + c).get("data");
        // dataPath lists the path from -1 down to the organization itself, each id followed by a
        // slash: /-1/<id>/<c>/.
        assertThat(got).containsEntry("orgName", n + "c2").containsEntry("admissionsState", 0).containsEntry("dataPath", "/-1/" + id + "/" + c + "/");
        assertThat(list("/organization/getOrgMap")).extracting(o -> o.get("orgCode")).contains(n).doesNotContain("ORG");

        // The export's first row holds the headers, and a data row for n must be among the rows.
        Sheet exported = workbook("/organization/export?parentId=-1").getSheet("招生单位信息表");
        assertThat(exported.getRow(0).getCell(0).getStringCellValue()).isEqualTo("招生单位名称");
        assertThat(exported).extracting(row -> row.getCell(0).getStringCellValue()).contains(n);
        // The template's sheet name and first title match those the importRows helper writes.
        assertThat(workbook("/organization/download").getSheet("数据表").getRow(0).getCell(0).getStringCellValue()).isEqualTo("名称");

        // deleted children no longer hold their parent back
        assertThat(call(HttpMethod.DELETE, "/organization?orgIds=" + id).get("message")).isEqualTo("删除失败：机构下存在子机构");
        // Both children are deleted in one call with comma-separated ids, after which the parent
        // delete succeeds.
        assertThat(call(HttpMethod.DELETE, "/organization?orgIds=" + c + "," + d).get("code")).isEqualTo(0);
        assertThat(call(HttpMethod.DELETE, "/organization?orgIds=" + id).get("code")).isEqualTo(0);
        assertThat(list("/organization?parentId=-1&orgName=" + n)).isEmpty();
    }

    /**
     * Writes row 0 with the six titles and rows 1 to rows.length with the given values, creating
     * only as many cells as a row has values, then posts the file as part "file" named orgs.xlsx
     * and returns the whole reply.
     */
    private Map<String, Object> importRows(String[]... rows) throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        Sheet sheet = book.createSheet("数据表");
        String[] titles = {"名称", "编码", "简称", "上级机构", "单位类型", "单位性质"};
        for (int r = 0; r <= rows.length; r++) {
            Row row = sheet.createRow(r);
            String[] values = r == 0 ? titles : rows[r - 1];
            for (int c = 0; c < values.length; c++) {
                row.createCell(c).setCellValue(values[c]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(out.toByteArray()) {
            @Override
            public String getFilename() {
                return "orgs.xlsx";
            }
        });
        return admin().postForObject("/organization/import", form, Map.class);
    }

    @Test
    void importChecksAnnotatesAndInsertsRows() throws Exception {
        // The first row is valid; the second lacks a short name and has an unknown type; the third
        // repeats the first row's name. The messages count sheet rows from 1 including the header,
        // so the second data row is 第3行.
        Map<String, Object> checked = importRows(
                new String[]{n + "1", n + "1", n + "1", "", "部门", "公办"},
                new String[]{n + "2", n + "2", "", n + "1", "无此类型", ""},
                new String[]{n + "1", n + "3", n + "3", "", "部门", ""});
        Map<String, Object> result = (Map<String, Object>) checked.get("data");
        // The outer code is -1 and the data code is 1 when any row fails the check.
        assertThat(checked.get("code")).isEqualTo(-1);
        assertThat(result.get("code")).isEqualTo(1);
        assertThat((List<String>) result.get("message")).containsExactly("第3行 ： 简称 不能为空", "第3行 ： 单位类型 不存在", "第4行 ： 名称 重复");
        Sheet annotated = workbook("/organization/import2?token=" + result.get("token")).getSheet("数据表");
        // Row index 2 is the second data row, and cell 4 is the unit-type column, which carries
        // the comment.
        assertThat(annotated.getRow(2).getCell(4).getCellComment().getString().getString()).isEqualTo("单位类型 不存在");
        // rows that failed the check are not inserted by the confirm step
        assertThat(call(HttpMethod.GET, "/organization/import3?token=" + result.get("token"))).containsEntry("code", -1);
        // No row with the prefix exists, so the refused confirm inserted nothing.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM k_organization WHERE ORG_NAME LIKE ?", Integer.class, n + "%")).isZero();

        Map<String, Object> good = (Map<String, Object>) importRows(
                new String[]{n + "p", n + "p", n + "p", "", "部门", "公办"},
                new String[]{n + "q", n + "q", n + "q", n + "p", "学习中心"}).get("data");
        assertThat(good.get("code")).isEqualTo(0);
        call(HttpMethod.GET, "/organization/import3?token=" + good.get("token"));
        String parentId = (String) list("/organization?parentId=-1&orgName=" + n + "p").get(0).get("orgId");
        // The child was attached to the parent from the same file, and its type 学习中心 is stored as
        // orgType "center".
        assertThat(list("/organization?parentId=" + parentId)).extracting(o -> o.get("orgType")).containsExactly("center");
    }
}
