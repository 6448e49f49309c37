package com.belvefen.kduck.module.datadictionary.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

/**
 * Items of tree dictionaries (used by DictUtil.getSingleTree).
 */
public interface DictDataItemService {

    ValueMapList listDictDataItem(ValueMap paramMap, Page page);
}
