/*
 * Response type with no fields and only a no-argument constructor.
 */
package com.belvefen.module.registerinfo.web.json.pack7;

public class ExportRegisterResponse{

    public ExportRegisterResponse() {
    }
}
