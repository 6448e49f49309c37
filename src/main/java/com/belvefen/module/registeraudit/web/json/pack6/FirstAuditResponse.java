/*
 * Empty response with only a public no-argument constructor; carries no data.
 */
package com.belvefen.module.registeraudit.web.json.pack6;

public class FirstAuditResponse{
  public FirstAuditResponse() {
  }
}
