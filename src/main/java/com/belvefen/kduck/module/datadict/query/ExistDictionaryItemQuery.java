/*
 * Builds the query used to find clashing dictionary items: rows of k_dictionary_item in one
 * dictionary whose name and code equal the given values, leaving out the item with the given id so
 * that an item being edited does not clash with itself.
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
 * Items with the given name or code in a dictionary, other than the item itemId.
 */
@Component
public class ExistDictionaryItemQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        BeanEntityDef itemDef = depository.getEntityDef("k_dictionary_item");
        SelectBuilder selectBuilder = new SelectBuilder(itemDef, paramMap);
        // The conditions are joined with and, so a row must match the name and the code together.
        selectBuilder.where()
                .and("ITEM_NAME", ConditionBuilder.ConditionType.EQUALS, "itemName")
                .and("ITEM_CODE", ConditionBuilder.ConditionType.EQUALS, "itemCode")
                .and("ITEM_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "itemId")
                .and("DICT_ID", ConditionBuilder.ConditionType.EQUALS, "dictId");
        return selectBuilder.build();
    }
}
