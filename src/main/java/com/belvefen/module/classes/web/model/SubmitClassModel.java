package com.belvefen.module.classes.web.model;

import java.util.List;

import lombok.Data;

/**
 * 提交班级
 */
@Data
public class SubmitClassModel {
    //班级ID
    private List<String> classIds;
}
