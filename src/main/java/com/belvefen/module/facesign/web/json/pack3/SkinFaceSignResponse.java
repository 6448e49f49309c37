/*
 * Empty response type; skinFaceSign declares it but returns null.
 */
package com.belvefen.module.facesign.web.json.pack3;

public class SkinFaceSignResponse {
}
