package com.belvefen.module.payInfo.web.json.pack4;

/**
 * ClassName: ExportPayInfoResponse 
 */
public class ExportPayInfoResponse  { 

}
