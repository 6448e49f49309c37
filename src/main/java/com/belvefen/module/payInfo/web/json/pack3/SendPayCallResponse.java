/*
 * Empty response type that declares no fields or methods.
 */
package com.belvefen.module.payInfo.web.json.pack3;

public class SendPayCallResponse  { 

}
