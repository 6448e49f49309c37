package com.belvefen.module.registerinfo.web.json.pack5;

/**
 * Empty response of the registration import; the result is recorded in the import log.
 */
public class ImportRegisterInfoResponse {

    public ImportRegisterInfoResponse() {
    }
}
