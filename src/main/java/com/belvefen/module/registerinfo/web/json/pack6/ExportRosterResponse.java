/*
 * Empty response type: no fields, just a no-argument constructor.
 */
package com.belvefen.module.registerinfo.web.json.pack6;

public class ExportRosterResponse{

    public ExportRosterResponse() {
    }
}
