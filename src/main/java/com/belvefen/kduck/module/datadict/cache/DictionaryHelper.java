package com.belvefen.kduck.module.datadict.cache;

import org.springframework.stereotype.Component;

/**
 * Called after dictionary items change. Items are always read from the database (nothing keeps a
 * copy of them), so there is nothing to evict.
 */
@Component
public class DictionaryHelper {

    public void evictCacheByDictId(String dictId) {
    }

    public void evictCacheByDictItemId(String itemId) {
    }
}
