package com.belvefen.module.utils;

import com.belvefen.kduck.module.datadict.service.DictionaryItem;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.utils.SpringBeanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class DictUtil {

    
    public static List<DictionaryItem> getDictDataItemList(final String dictCode) {
        if(StringUtils.isEmpty(dictCode)) {
            return null;
        }
        DictionaryItemService dictionaryItemService = SpringBeanUtils.getBean(DictionaryItemService.class);
        try {
            return dictionaryItemService.listDictionaryItem(null, dictCode, null, null, 1, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Map<String, String> getDictDataItemMap(final String dictCode) {
       List<DictionaryItem> dictDataItemList = getDictDataItemList(dictCode);
       if (dictDataItemList != null) {
           return dictDataItemList.stream().collect(Collectors.toMap(k -> k.getItemCode(), v -> v.getItemName(), (v1,v2) -> v2 ));
       }
       return new HashMap<>();
    }
    public static Map<String, String> getDictDataItemNameMap(final String dictCode) {
        List<DictionaryItem> dictDataItemList = getDictDataItemList(dictCode);
        if (dictDataItemList != null) {
            return dictDataItemList.stream().collect(Collectors.toMap(k -> k.getItemName(), v -> v.getItemCode(), (v1,v2) -> v2 ));
        }
        return new HashMap<>();
    }


}
