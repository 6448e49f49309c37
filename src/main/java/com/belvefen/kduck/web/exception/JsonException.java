package com.belvefen.kduck.web.exception;

import com.belvefen.kduck.web.json.JsonObject;

/**
 * A failure that is answered as a reply envelope with its data, code and message.
 */
public class JsonException extends Exception {

    private final Object data;
    private final int code;

    public JsonException(String message) {
        this(null, JsonObject.FAIL.getCode(), message);
    }

    public JsonException(Object data, int code, String message) {
        super(message);
        this.data = data;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
