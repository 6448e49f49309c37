package com.belvefen.module.registerinfo.web.json.pack5;

/**
 * Answer of the registration import: the token (the import log's id) under which downloadError
 * serves the annotated workbook when the rows fail their checks.
 */
public class ImportRegisterInfoResponse {

    private String token;

    public ImportRegisterInfoResponse() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
