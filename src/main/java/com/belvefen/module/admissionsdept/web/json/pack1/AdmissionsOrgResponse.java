/*
 * Lombok @Data generates the getters, setters, equals, hashCode and toString for these five string
 * fields.
 */
package com.belvefen.module.admissionsdept.web.json.pack1;

import lombok.Data;

/**
 * 招生单位名称、招生联系人、招生联系电话、招生联系地址, 及报名邮箱。
 */
@Data
public class AdmissionsOrgResponse {
    private String orgName;
    private String contactTeacher;
    private String contactPhone;
    private String contactAddress;
    private String email;
}
