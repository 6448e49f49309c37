/*
 * Static helpers for dictionary data, looking up Spring beans at call time rather than through
 * injection. Item lists by code come from DictionaryItemService and feed two maps, code to name
 * and name to code. getSingleTree instead reads the dictionary's items from DictDataItemService
 * and builds a tree through ApiTreeBuilder.
 */
package com.belvefen.module.utils;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.module.apidata.builder.ApiTreeBuilder;
import com.belvefen.kduck.module.apidata.builder.model.Tree;
import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.datadictionary.service.DictData;
import com.belvefen.kduck.module.datadictionary.service.DictDataItem;
import com.belvefen.kduck.module.datadictionary.service.DictDataItemService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.utils.SpringBeanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class DictUtil {

    
    public static List<DictionaryItem> getDictDataItemList(final String dictCode) {
        // A blank code returns null without touching Spring; the map helpers below turn that into
        // an empty map.
        if(StringUtils.isEmpty(dictCode)) {
            return null;
        }
        DictionaryItemService dictionaryItemService = SpringBeanUtils.getBean(DictionaryItemService.class);
        try {
            // Checked exceptions from the service are rethrown unchecked.
            return dictionaryItemService.listDictionaryItem(null, dictCode, null, null, 1, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Map<String, String> getDictDataItemMap(final String dictCode) {
       List<DictionaryItem> dictDataItemList = getDictDataItemList(dictCode);
       if (dictDataItemList != null) {
           // On duplicate codes the later item's name wins. An item with a null name makes toMap
           // throw NullPointerException.
           return dictDataItemList.stream().collect(Collectors.toMap(k -> k.getItemCode(), v -> v.getItemName(), (v1,v2) -> v2 ));
       }
       return new HashMap<>();
    }
    public static Map<String, String> getDictDataItemNameMap(final String dictCode) {
        List<DictionaryItem> dictDataItemList = getDictDataItemList(dictCode);
        if (dictDataItemList != null) {
            // Reverse mapping: two codes sharing one name keep the later code.
            return dictDataItemList.stream().collect(Collectors.toMap(k -> k.getItemName(), v -> v.getItemCode(), (v1,v2) -> v2 ));
        }
        return new HashMap<>();
    }

    public static List<Tree<DictDataItem>> getSingleTree(final String dictCode) {
        DictDataItemService dictDataItemService = SpringBeanUtils.getBean(DictDataItemService.class);
        // The cast requires the bean to extend DefaultService, because the generic get is needed
        // to read K_DICT_DATA by its dictCode column.
        DefaultService defaultService = (DefaultService) dictDataItemService;
        //根据dictCode查询
        DictData convert = defaultService.get("K_DICT_DATA", "dictCode", dictCode, null).convert(DictData::new);

        // Items are limited to this dictionary's id and ordered by orderNumSort ascending.
        ValueMap paramMap = ParamMap.create("orderNumSort", "ASC")
                .set("dictDataId", convert.getDictDataId()).toMapBean(ValueMap::new);
        List<DictDataItem> list = dictDataItemService.listDictDataItem(paramMap, null).convertList(DictDataItem::new);

        // The tree is keyed by item id and parentId and labeled with itemName. The last argument
        // is true for every node whose canSelect is not 1, including null.
        List<Tree<DictDataItem>> trees = ApiTreeBuilder.singleTreeBuilder().buildSingleTree(list, DictDataItem::getDictItemId, DictDataItem::getItemName, DictDataItem::getParentId, null, dictDataItemTree -> !Integer.valueOf(1).equals(dictDataItemTree.getData().getCanSelect()));
        return trees;
    }

}
