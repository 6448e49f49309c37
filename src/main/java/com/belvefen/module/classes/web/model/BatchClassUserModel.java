package com.belvefen.module.classes.web.model;

import java.util.List;

import lombok.Data;

/**
 * 批量选择新生: 新生id与班级id。
 */
@Data
public class BatchClassUserModel {
    //新生ID
    private List<String> ids;
    //班级ID
    private String classId;
}
