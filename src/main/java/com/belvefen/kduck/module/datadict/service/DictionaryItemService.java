package com.belvefen.kduck.module.datadict.service;

import com.belvefen.kduck.service.Page;

import java.util.List;

public interface DictionaryItemService {

    void addDictionaryItem(DictionaryItem dictionaryItem);

    void updateDictionary(String itemId, DictionaryItem dictionaryItem);

    void deleteDictionaryItemByIds(String[] itemIds);

    void updateItemState(String itemId, boolean state);

    /**
     * Items of a dictionary (by id or code) in order; null arguments drop their condition.
     */
    List<DictionaryItem> listDictionaryItem(String dictId, String dictCode, String itemName, String itemCode, Integer state, Page page);

    void updateOrder(String sourceId, String targetId);
}
