package com.belvefen.module.classes.web.json.pack5;

/**
 * 删除班级: 无返回数据。
 */
public class DelClassResponse {
}
