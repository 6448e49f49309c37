package com.telrifen.ms.authentication.baseaccount.service.config;

import lombok.Data;

/**
 * Which quarters' majors are offered (key MAJOR_CONFIG): spring and autumn.
 */
@Data
public class MajorConfig {

    private Boolean spring = false;
    private Boolean autumn = false;

    public void check() {
        if (spring == null || autumn == null) {
            throw new IllegalArgumentException("请设置春季和秋季课程");
        }
    }
}
