/*
 * Empty response type with no fields and only a no-argument constructor.
 */
package com.belvefen.module.registerinfo.web.json.pack3;

public class DeleteResponse{

    public DeleteResponse() {
    }
}
