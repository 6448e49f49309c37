/*
 * Empty response body for sending a student registration; it carries no fields.
 */
package com.belvefen.module.register.web.json.pack13;

public class SendStudentRegisterResponse {}
