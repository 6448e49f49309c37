/*
 * Response type with no fields; only a no-argument constructor exists.
 */
package com.belvefen.module.registerinfo.web.json.pack4;

public class DownloadTempleResponse{

    public DownloadTempleResponse() {
    }
}
