/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.belvefen.module.register.web.json.pack8;

public class SubmitAuditResponse{


}
