/*
 * Empty response body returned after saving base information; it has no fields.
 */
package com.belvefen.module.register.web.json.pack3;

public class SaveBaseInfoResponse {
}
