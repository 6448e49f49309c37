/*
 * Runs the dictionary and dictionary-item endpoints as the admin client, in one test whose steps
 * build on each other's state. A dictionary code made unique by nanoTime is created, checked for
 * duplicates, looked up for its id, renamed and found in the grouped tree. Three items are then
 * added, reordered, edited, disabled, listed and paged. Last, everything is deleted in the order
 * the server requires: items before their dictionary.
 */
package com.belvefen.kduck.module;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

@SuppressWarnings("unchecked")
class DictionaryControllerTest extends ApiTestBase {

    /**
     * Sends a request with no body and returns the JSON reply as a raw map; the assertions rely on
     * "code" being 0 on success and -1 on refusal, with "message" giving the reason.
     */
    private Map<String, Object> call(HttpMethod method, String url) {
        return admin().exchange(url, method, null, Map.class).getBody();
    }

    /**
     * Unchecked cast of the reply's "data" entry, valid only for endpoints whose data is a JSON
     * array.
     */
    private List<Map<String, Object>> data(Map<String, Object> reply) {
        return (List<Map<String, Object>>) reply.get("data");
    }

    @Test
    void dictionariesAndTheirItems() {
        // The nanoTime suffix keeps the code unique across runs, since nothing is cleaned up when
        // the test stops midway.
        String code = "t" + System.nanoTime();
        assertThat(call(HttpMethod.POST, "/dict/add?dictName=" + code + "&dictCode=" + code + "&groupName=测试&orderNum=1").get("code")).isEqualTo(0);
        // Different name but the same code, so the refusal can only come from the code check.
        Map<String, Object> again = call(HttpMethod.POST, "/dict/add?dictName=" + code + "x&dictCode=" + code + "&groupName=测试");
        assertThat(again.get("message")).isEqualTo("字典编码已存在，请重新输入");
        // The add reply carries no id, so the id is read back by listing on the unique code.
        String dictId = (String) data(call(HttpMethod.GET, "/dict/list?dictCode=" + code)).get(0).get("dictId");
        assertThat(call(HttpMethod.PUT, "/dict/update?dictId=" + dictId + "&dictName=" + code + "名").get("code")).isEqualTo(0);
        List<Map<String, Object>> tree = data(call(HttpMethod.GET, "/dict/tree"));
        // The tree groups dictionaries; the renamed dictionary must be a child, titled with its
        // new name, under some group.
        assertThat(tree).anySatisfy(group -> assertThat((List<Map<String, Object>>) group.get("children"))
                .anySatisfy(node -> assertThat(node.get("title")).isEqualTo(code + "名")));

        for (String item : new String[]{"a", "b", "c"}) {
            call(HttpMethod.POST, "/dict/item/add?dictId=" + dictId + "&itemName=" + item + "&itemCode=" + item + "&itemValue=" + item);
        }
        // A duplicate itemCode in the same dictionary is refused with code -1.
        assertThat(call(HttpMethod.POST, "/dict/item/add?dictId=" + dictId + "&itemName=x&itemCode=a&itemValue=x").get("code")).isEqualTo(-1);
        assertThat(call(HttpMethod.POST, "/dict/item/add?dictId=" + dictId + "&itemName=a&itemCode=x&itemValue=x").get("message")).isEqualTo("字典项名称已存在，请重新输入");
        // each new item goes first
        List<Map<String, Object>> items = data(call(HttpMethod.GET, "/dict/item/list?dictCode=" + code));
        assertThat(items).extracting(i -> i.get("itemCode")).containsExactly("c", "b", "a");
        // With the order c, b, a, index 2 is item a and index 0 is item c.
        String a = (String) items.get(2).get("itemId");
        String c = (String) items.get(0).get("itemId");
        call(HttpMethod.PUT, "/dict/item/updateOrder?sourceId=" + a + "&targetId=" + c);
        call(HttpMethod.PUT, "/dict/item/update?itemId=" + c + "&itemName=cc&itemCode=c");
        // only what an update carries is checked for duplicates
        assertThat(call(HttpMethod.PUT, "/dict/item/update?itemId=" + c + "&itemValue=v").get("code")).isEqualTo(0);
        assertThat(call(HttpMethod.PUT, "/dict/item/update?itemId=" + c + "&itemName=a").get("message")).isEqualTo("字典项名称已存在，请重新输入");
        // items.get(1) is item b; once disabled it drops out of the dictId list below but still
        // counts in the paged total.
        call(HttpMethod.PUT, "/dict/item/state/update?itemId=" + items.get(1).get("itemId") + "&state=false");
        // Only a and cc remain, and a comes first, the order left by updateOrder; cc carries the
        // value set by the itemValue-only update.
        assertThat(data(call(HttpMethod.GET, "/dict/item/list?dictId=" + dictId))).extracting(i -> i.get("itemName") + ":" + i.get("itemValue")).containsExactly("a:a", "cc:v");
        Map<String, Object> page = call(HttpMethod.GET, "/dict/item/pagelist?dictId=" + dictId + "&pageSize=2");
        assertThat(data(page)).hasSize(2);
        // pageSize 2 returns two rows while total still counts all three items, disabled b
        // included.
        assertThat(((Map<String, Object>) page.get("page")).get("total")).isEqualTo(3);

        assertThat(call(HttpMethod.DELETE, "/dict/delete?dictIds=" + dictId).get("message")).isEqualTo("字典下存在字典项，无法删除");
        // Joins the three item ids with commas for the delete endpoint; get cannot fail because
        // items holds three entries.
        String ids = items.stream().map(i -> (String) i.get("itemId")).reduce((x, y) -> x + "," + y).get();
        call(HttpMethod.DELETE, "/dict/item/delete?itemIds=" + ids);
        assertThat(call(HttpMethod.DELETE, "/dict/delete?dictIds=" + dictId).get("code")).isEqualTo(0);
        assertThat(data(call(HttpMethod.GET, "/dict/list?dictCode=" + code))).isEmpty();
    }
}
