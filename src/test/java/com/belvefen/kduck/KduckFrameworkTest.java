/*
 * Checks, through DefaultService and the SQL builders, how the data layer maps camelCase keys to
 * columns, writes generated ids back, drops empty conditions, pages results and joins tables. Each
 * test starts from the same data: the tables are created if missing, emptied, and refilled with
 * one owner and five items with qty 1 to 5. The tests share the running application's database, so
 * they depend on this reset and not on the order they run in.
 */
package com.belvefen.kduck;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.belvefen.ApiTestBase;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The data framework's rules, on two tables of this test's own.
 */
class KduckFrameworkTest extends ApiTestBase {

    @Autowired
    private DefaultService defaultService;

    @Autowired
    private JdbcTemplate jdbc;

    private String ownerId;

    @BeforeEach
    void tables() {
        // IF NOT EXISTS, together with the deletes below, makes the setup repeatable across tests
        // and runs.
        jdbc.execute("CREATE TABLE IF NOT EXISTS fw_owner (OWNER_ID VARCHAR(64) PRIMARY KEY, OWNER_NAME VARCHAR(50))");
        jdbc.execute("CREATE TABLE IF NOT EXISTS fw_item (ITEM_ID VARCHAR(64) PRIMARY KEY, OWNER_ID VARCHAR(64), ITEM_NAME VARCHAR(50), QTY INT)");
        jdbc.update("DELETE FROM fw_item");
        jdbc.update("DELETE FROM fw_owner");
        ValueMap owner = new ValueMap();
        owner.setValue("ownerName", "ann");
        // The upper-case table code here and the lower-case one in the join test reach the same
        // table. add returns the generated key, which every item then refers to.
        ownerId = defaultService.add("FW_OWNER", owner).toString();
        for (int i = 1; i <= 5; i++) {
            defaultService.add("fw_item", ParamMap.create("ownerId", ownerId).set("itemName", "item" + i).set("qty", i).toMap());
        }
    }

    @Test
    void addWritesTheGeneratedIdBackAndUpdateTouchesOnlyPresentKeys() {
        Map<String, Object> row = ParamMap.create("ownerId", ownerId).set("itemName", "extra").set("qty", 9).toMap();
        String id = defaultService.add("fw_item", row).toString();
        // add also puts the new id into the passed map, under the key field itemId.
        assertThat(row.get("itemId")).isEqualTo(id);

        // Only qty is in the map, so itemName must stay unchanged.
        defaultService.update("fw_item", ParamMap.create("itemId", id).set("qty", 10).toMap());
        ValueMap stored = defaultService.get("fw_item", id);
        assertThat(stored.getValueAsInteger("qty")).isEqualTo(10);
        assertThat(stored.getValueAsString("itemName")).isEqualTo("extra");

        // the where key stays out of SET, and a builder whose conditions all drop out is refused
        BeanEntityDef item = defaultService.getEntityDef("fw_item");
        UpdateBuilder byName = new UpdateBuilder(item, ParamMap.create("itemName", "extra").set("qty", 11).toMap());
        byName.where("ITEM_NAME", ConditionType.EQUALS, "itemName");
        // Only the extra row matches the name, so the first count is 1.
        assertThat(defaultService.executeUpdate(byName.build())[0]).isEqualTo(1);
        UpdateBuilder unbounded = new UpdateBuilder(item, ParamMap.create("qty", 0).toMap());
        unbounded.where("ITEM_NAME", ConditionType.EQUALS, "itemName");
        // qty is set but itemName is absent, so the only condition drops out and build() throws
        // instead of updating every row.
        assertThatThrownBy(unbounded::build).isInstanceOf(IllegalStateException.class);
    }

    @Test
    void emptyConditionsDropAndPagesCarryTheTotal() {
        // This sixth item has no name and qty 6.
        defaultService.add("fw_item", ParamMap.create("ownerId", ownerId).set("qty", 6).toMap());
        BeanEntityDef item = defaultService.getEntityDef("fw_item");
        // itemName "" drops its condition just like an absent key. minQty 2 keeps qty 2 to 6,
        // which is five rows. qtySort desc orders QTY descending.
        Map<String, Object> params = ParamMap.create("itemName", "").set("minQty", 2).set("qtySort", "desc").toMap();
        SelectBuilder builder = new SelectBuilder(item, params);
        // absentKey and absentFlag are not in params, so the IN and IS_NOT_EMPTY conditions drop
        // too. If IS_NOT_EMPTY stayed, the nameless row would be excluded and the total would be
        // 4.
        builder.where().and("ITEM_NAME", ConditionType.EQUALS, "itemName").and("QTY", ConditionType.GREATER_OR_EQUALS, "minQty")
                .and("ITEM_ID", ConditionType.IN, "absentKey").and("ITEM_NAME", ConditionType.IS_NOT_EMPTY, "absentFlag").orderByDynamic().mapping("QTY", "qtySort");
        Page page = new Page();
        page.setPageSize(3);
        // Worked numbers: a total of 5 at page size 3 gives maxPage 2. Page 2 holds the 4th and
        // 5th of qty 6, 5, 4, 3, 2, which are 3 and 2.
        page.setCurrentPage(2);
        ValueMapList rows = defaultService.list(builder.build(), page);
        assertThat(page.getTotal()).isEqualTo(5);
        assertThat(page.getMaxPage()).isEqualTo(2);
        assertThat(rows).extracting(r -> r.getValueAsInteger("qty")).containsExactly(3, 2);
    }

    @Test
    void joinsLinkEachTableToThePreviousOne() {
        BeanEntityDef owner = defaultService.getEntityDef("fw_owner");
        BeanEntityDef item = defaultService.getEntityDef("fw_item");
        // This builder has no entity def of its own. qtys, as an Integer array, feeds the IN
        // condition below.
        SelectBuilder builder = new SelectBuilder(ParamMap.create("name", "item").set("qtys", new Integer[]{1, 3}).toMap());
        // Binding each table's fields under its alias lets a result row carry ownerName and
        // itemName together.
        builder.bindFields("o", owner.getFieldList()).bindFields("i", item.getFieldList());
        // innerJoinOn links item to the table before it, owner, on the shared ownerId field.
        builder.from("o", owner).innerJoinOn("i", item, "ownerId");
        // CONTAINS "item" matches all five names; IN (1, 3) with ascending qty leaves item1 then
        // item3.
        builder.where().and("i.ITEM_NAME", ConditionType.CONTAINS, "name").and("i.QTY", ConditionType.IN, "qtys").orderBy().asc("i.QTY");
        ValueMapList rows = defaultService.list(builder.build());
        assertThat(rows).extracting(r -> r.getValueAsString("ownerName") + "/" + r.getValueAsString("itemName"))
                .containsExactly("ann/item1", "ann/item3");
    }
}
