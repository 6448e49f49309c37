package com.belvefen.module.classes.web.json.pack4;

/**
 * 自动分班: 无返回数据。
 */
public class AutoDivisionResponse {
}
