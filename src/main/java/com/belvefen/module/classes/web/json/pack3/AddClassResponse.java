package com.belvefen.module.classes.web.json.pack3;

/**
 * 新增班级: 无返回数据。
 */
public class AddClassResponse {
}
