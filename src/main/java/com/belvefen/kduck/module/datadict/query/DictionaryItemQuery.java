/*
 * Builds the query that lists dictionary items: every item column, joined to its dictionary so
 * that the dictionary code can filter items, with optional filters, sorted by item order. The join
 * adds no output column; it only makes d.DICT_CODE usable in the where clause.
 */
package com.belvefen.kduck.module.datadict.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Dictionary items joined to their dictionary, so they can be found by dictId or dictCode; sorted
 * by the item order.
 */
@Component
public class DictionaryItemQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        BeanEntityDef itemDef = depository.getEntityDef("k_dictionary_item");
        BeanEntityDef dictDef = depository.getEntityDef("k_dictionary");
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);
        // Only the item fields are bound, under alias i; the inner join on dictId drops any item
        // whose dictionary row is missing.
        selectBuilder.bindFields("i", itemDef.getFieldList())
                .from("i", itemDef).innerJoinOn("d", dictDef, "dictId");
        // Item name matches by substring (CONTAINS); dictionary id, dictionary code, item code and
        // state must match exactly.
        selectBuilder.where()
                .and("i.DICT_ID", ConditionBuilder.ConditionType.EQUALS, "dictId")
                .and("d.DICT_CODE", ConditionBuilder.ConditionType.EQUALS, "dictCode")
                .and("i.ITEM_NAME", ConditionBuilder.ConditionType.CONTAINS, "itemName")
                .and("i.ITEM_CODE", ConditionBuilder.ConditionType.EQUALS, "itemCode")
                .and("i.STATE", ConditionBuilder.ConditionType.EQUALS, "state")
                .orderBy().asc("i.ORDER_NUM");
        return selectBuilder.build();
    }
}
