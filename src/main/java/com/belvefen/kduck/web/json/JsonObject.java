/*
 * Holds the code, message and data of a reply; the no-argument and data-only constructors give
 * code 0 with the success message, and the three-argument constructor sets all fields.
 */
package com.belvefen.kduck.web.json;

/**
 * The reply envelope: {code, message, data}; code 0 is success, -1 failure.
 */
public class JsonObject {

    /**
     * FAIL's code is the default code of a JsonException built from a message alone.
     */
    public static final JsonObject SUCCESS = new JsonObject(null, 0, "成功");

    public static final JsonObject FAIL = new JsonObject(null, -1, "失败");

    private int code;
    private String message;
    private Object data;

    public JsonObject() {
        this(null);
    }

    public JsonObject(Object data) {
        this(data, 0, "成功");
    }

    public JsonObject(Object data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
