/*
 * Empty response type: no fields, only the implicit no-arg constructor.
 */
package com.belvefen.module.registeraudit.web.json.pack7;

public class ReAuditResponse{
}
