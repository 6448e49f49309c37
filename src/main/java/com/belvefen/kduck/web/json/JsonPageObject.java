package com.belvefen.kduck.web.json;

import com.belvefen.kduck.service.Page;

/**
 * The reply envelope with the page that the data was read by.
 */
public class JsonPageObject extends JsonObject {

    private final Page page;

    public JsonPageObject(Page page, Object data) {
        super(data);
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
