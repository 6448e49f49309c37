/*
 * Covers information categories, sources, articles, the portal views and favourites through HTTP
 * calls made as the administrator. call() wraps exchange for any verb and sends a body only when
 * one is given; data() and rows() cast the reply's data member to a map or a list. Each test
 * creates its own categories under informationRoot with nanoTime-suffixed names, so the name
 * filters and the duplicate-name checks see only its own rows.
 */
package com.belvefen.module.information;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

@SuppressWarnings("unchecked")
class InformationTest extends ApiTestBase {

    private Map<String, Object> call(HttpMethod method, String url, Object body) {
        // A null body sends no entity; the endpoints that take only query parameters are called
        // this way.
        return admin().exchange(url, method, body == null ? null : new HttpEntity<>(body), Map.class).getBody();
    }

    private static Map<String, Object> data(Map<String, Object> res) {
        return (Map<String, Object>) res.get("data");
    }

    private static List<Map<String, Object>> rows(Map<String, Object> res) {
        return (List<Map<String, Object>>) res.get("data");
    }

    private String category(String parentId, String name) {
        String url = "/workbench/informationCategory/add?parentId=" + parentId + "&categoryName=" + name;
        // Parent id and name travel as query parameters, and the new id is read from the data map.
        return (String) data(call(HttpMethod.POST, url, null)).get("categoryId");
    }

    @Test
    void categoryTreeManagersAndSources() {
        String c = "/workbench/informationCategory";
        String n = "c" + System.nanoTime();
        String parent = category("informationRoot", n);
        String child = category(parent, n + "s");
        // the tree path runs from the root through every ancestor
        Map<String, Object> row = rows(call(HttpMethod.GET, c + "/list?parentId=" + parent, null)).get(0);
        // treePath lists every id from the root down to the node itself, and each id ends with a
        // slash.
        assertThat(row).containsEntry("categoryId", child).containsEntry("treePath", "informationRoot/" + parent + "/" + child + "/");
        // Adding the same name again under the same parent is refused with a message instead of a
        // second row.
        assertThat(call(HttpMethod.POST, c + "/add?parentId=" + parent + "&categoryName=" + n + "s", null)).containsEntry("message", "分类名称已存在");
        assertThat(call(HttpMethod.PUT, c + "/update?categoryId=" + child + "&parentId=" + parent + "&categoryName=" + n + "t", null)).containsEntry("code", 0);
        // isShow=2 does not remove the child from the admin tree below, which still lists it under
        // its new name.
        assertThat(call(HttpMethod.PUT, c + "/updateState?categoryId=" + child + "&isShow=2", null)).containsEntry("code", 0);

        List<Map<String, Object>> tree = rows(call(HttpMethod.GET, c + "/tree", null));
        Map<String, Object> root = tree.stream().filter(t -> "informationRoot".equals(t.get("id"))).findFirst().get();
        Map<String, Object> node = ((List<Map<String, Object>>) root.get("children")).stream().filter(t -> parent.equals(t.get("id"))).findFirst().get();
        assertThat((List<Map<String, Object>>) node.get("children")).extracting("title").containsExactly(n + "t");

        assertThat(call(HttpMethod.GET, c + "/listmanager?categoryId=" + child + "&orgName=总部", null)).containsEntry("code", 0);
        call(HttpMethod.POST, c + "/addInformationManager?categoryId=" + child + "&userIds=admin", null);
        // The name filter is a partial match: n finds the child named n+"t". Adding the manager
        // makes the child show up under the manager filter, and removing the manager empties that
        // result again.
        assertThat(rows(call(HttpMethod.GET, c + "/list?categoryName=" + n + "&categoryManager=管理员", null)))
                .extracting("categoryId", "categoryManager").containsExactly(org.assertj.core.groups.Tuple.tuple(child, "管理员"));
        call(HttpMethod.DELETE, c + "/delInformationManager?categoryId=" + child + "&userIds=admin", null);
        assertThat(rows(call(HttpMethod.GET, c + "/list?categoryName=" + n + "&categoryManager=管理员", null))).isEmpty();

        // checkDelete answers message "200" for a deletable category. After the parent is deleted,
        // the partial name filter returns nothing, so the child was removed along with it.
        assertThat(call(HttpMethod.GET, c + "/checkDelete?ids=" + parent, null)).containsEntry("message", "200");
        call(HttpMethod.DELETE, c + "/delete?ids=" + parent, null);
        assertThat(rows(call(HttpMethod.GET, c + "/list?categoryName=" + n, null))).isEmpty();

        String s = "/workbench/informationSource";
        call(HttpMethod.POST, s + "/add?sourceName=" + n, null);
        // Sources keep unique names in the same way; after the rename the partial filter n still
        // finds n+"x", and only that one row.
        assertThat(call(HttpMethod.POST, s + "/add?sourceName=" + n, null)).containsEntry("message", "来源名称已存在");
        String sourceId = (String) rows(call(HttpMethod.GET, s + "/list?sourceName=" + n, null)).get(0).get("sourceId");
        call(HttpMethod.PUT, s + "/update?sourceId=" + sourceId + "&sourceName=" + n + "x", null);
        assertThat(rows(call(HttpMethod.GET, s + "/list?sourceName=" + n, null))).extracting("sourceName").containsExactly(n + "x");
        call(HttpMethod.DELETE, s + "/delete?ids=" + sourceId, null);
        assertThat(rows(call(HttpMethod.GET, s + "/list?sourceName=" + n, null))).isEmpty();
    }

    @Test
    void adminPublishesAndRefuses() {
        String w = "/workbench/information";
        String cat = category("informationRoot", "a" + System.nanoTime());
        String id = (String) data(call(HttpMethod.POST, w + "/add", Map.of("categoryId", cat, "title", "t1", "terminal", "PC,APP",
                "informationType", 1, "informationRange", "all"))).get("informationId");
        // The update body carries only the id and the title, and the later get still shows the
        // other fields with their earlier values.
        call(HttpMethod.POST, w + "/update", Map.of("informationId", id, "title", "t2"));
        assertThat(call(HttpMethod.PUT, w + "/updateState", Map.of("informationId", id, "state", 1))).containsEntry("code", 0);
        call(HttpMethod.PUT, w + "/update/top?informationId=" + id + "&isTop=1", null);
        assertThat(data(call(HttpMethod.GET, w + "/get?informationId=" + id, null)))
                .containsEntry("title", "t2").containsEntry("state", 1).containsEntry("isTop", 1);
        // a published article is not deleted
        assertThat(call(HttpMethod.DELETE, w + "/delete?ids=" + id, null)).containsEntry("message", "不能删除已发布的资讯");
        // a video is not published without its file
        String video = (String) data(call(HttpMethod.POST, w + "/add", Map.of("categoryId", cat, "title", "v", "terminal", "PC",
                "informationType", 2))).get("informationId");
        // Articles of type 2 need an uploaded file before they can be published; type 1 articles
        // publish without one.
        assertThat(call(HttpMethod.PUT, w + "/updateState", Map.of("informationId", video, "state", 1))).containsEntry("message", "请先上传资讯文件再进行发布");
        // Both articles are listed, the published one first, and only the draft can be deleted.
        assertThat(rows(call(HttpMethod.GET, w + "/list?categoryId=" + cat, null))).extracting("informationId").containsExactly(id, video);
        assertThat(call(HttpMethod.DELETE, w + "/delete?ids=" + video, null)).containsEntry("code", 0);
        assertThat(rows(call(HttpMethod.GET, w + "/list?categoryId=" + cat, null))).hasSize(1);
    }

    @Test
    void portalAndFavourites() {
        String cat = category("informationRoot", "p" + System.nanoTime());
        String sub = category(cat, "sub");
        String id = (String) data(call(HttpMethod.POST, "/workbench/information/add", Map.of("categoryId", sub, "title", "news",
                "terminal", "PC", "informationType", 1))).get("informationId");
        call(HttpMethod.PUT, "/workbench/information/updateState", Map.of("informationId", id, "state", 1));

        String p = "/portal/Information";
        // The article sits in sub but is listed for its parent cat, so the portal list includes
        // subcategories.
        assertThat(rows(call(HttpMethod.POST, p + "/list", Map.of("categoryId", cat)))).extracting("informationId").containsExactly(id);
        assertThat(rows(call(HttpMethod.POST, p + "/Ignore/list", Map.of("categoryId", cat)))).hasSize(1);
        // The article's terminal is PC only, and the mobile list for the same category is empty.
        assertThat(rows(call(HttpMethod.POST, "/mobile/information/list", Map.of("categoryId", cat)))).isEmpty();
        assertThat(rows(call(HttpMethod.GET, p + "/listCategory?parentId=" + cat, null))).extracting("categoryId").containsExactly(sub);
        // listInformationBycategoryId maps each category id to a list, informationsBatch maps it
        // to a single article, and the informations parameter is spelled cateGoryId.
        assertThat((List<?>) data(call(HttpMethod.GET, p + "/listInformationBycategoryId?categoryIds=" + sub, null)).get(sub)).hasSize(1);
        assertThat((Map<String, Object>) data(call(HttpMethod.GET, p + "/informationsBatch?categoryIds=" + sub, null)).get(sub)).containsEntry("informationId", id);
        assertThat(data(call(HttpMethod.GET, p + "/informations?cateGoryId=" + sub, null))).containsEntry("isCollection", false);
        assertThat(data(call(HttpMethod.GET, p + "/schoolCalendar?categoryId=" + sub, null))).containsEntry("title", "news");
        call(HttpMethod.GET, p + "/updateBrowserNum?informationId=" + id, null);
        // After one updateBrowserNum call the count is 1; the later get expects 2 without another
        // such call.
        assertThat(data(call(HttpMethod.GET, p + "/get?informationId=" + id, null))).containsEntry("browserNum", 1);

        TestRestTemplate admin = admin();
        // The update call toggles the favourite: the first post, through the portal, adds it, and
        // the second, through the mobile path, removes it.
        admin.postForObject("/portal/informationCollection/update", Map.of("informationId", id), Map.class);
        assertThat(rows(call(HttpMethod.GET, "/portal/informationCollection/list?currentPage=1&pageSize=50", null))).extracting("informationId").contains(id);
        assertThat(data(call(HttpMethod.GET, p + "/get?informationId=" + id, null))).containsEntry("isCollection", true).containsEntry("browserNum", 2);
        admin.postForObject("/mobile/informationCollection/update", Map.of("informationId", id), Map.class);
        List<Map<String, Object>> left = rows(call(HttpMethod.GET, "/mobile/informationCollection/list?currentPage=1&pageSize=50", null));
        // The list can come back null when nothing is left, so an empty list stands in before the
        // assertion.
        assertThat(left == null ? List.of() : left).extracting("informationId").doesNotContain(id);
    }
}
