package com.belvefen.module.registerinfo.web.json.pack9;

public class DownloadErrorResponse{

    public DownloadErrorResponse() {
    }
}
