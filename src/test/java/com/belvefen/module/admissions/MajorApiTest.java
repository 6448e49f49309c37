/*
 * Creates, changes and deletes a major, its directions and a headmaster through their endpoints,
 * reading each back to confirm the change; the uniq major code links the directions to the major
 * and keeps reruns apart.
 */
package com.belvefen.module.admissions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MajorApiTest extends AdmissionsTestSupport {

    @Test
    void majorsDirectionsAndHeadmastersAreKept() {
        String code = uniq("M");
        assertThat(call(POST, "/module/major/add?majorCode=" + code + "&majorName=Maths&gradation=5&quarter=C&schoolSystem=2.5").get("code")).isEqualTo(0);
        call(POST, "/module/kmajordirection/add?majorCode=" + code + "&directionCode=" + code + "D&directionName=Algebra");
        call(POST, "/module/kmajordirection/add?majorCode=" + code + "&directionCode=" + code + "E&directionName=Logic");
        Map<String, Object> major = rows("/module/major/list?majorCode=" + code).get(0);
        // A new major comes back with state 1, and its list row joins its direction names into one
        // direction string.
        assertThat(major.get("state")).isEqualTo(1);
        assertThat((String) major.get("direction")).contains("Algebra", "Logic");

        String majorId = (String) major.get("majorId");
        call(PUT, "/module/major/update?majorId=" + majorId + "&majorName=Physics");
        assertThat(row("/module/major/get?majorId=" + majorId).get("majorName")).isEqualTo("Physics");

        // The directionCode filter finds the direction whose code ends in D, first named Algebra.
        Map<String, Object> direction = rows("/module/kmajordirection/list?directionCode=" + code + "D").get(0);
        String directionId = (String) direction.get("directionId");
        call(PUT, "/module/kmajordirection/update?directionId=" + directionId + "&directionName=Geometry");
        assertThat(row("/module/kmajordirection/get?directionId=" + directionId).get("directionName")).isEqualTo("Geometry");
        call(DELETE, "/module/kmajordirection/delete?ids=" + directionId);
        // After the delete, the major keeps only its E direction.
        assertThat(rows("/module/kmajordirection/list?majorCode=" + code)).hasSize(1);

        String no = uniq("H");
        // Headmasters are found by headmasterNo, which is unique per run.
        call(POST, "/module/kheadmaster/add?headmasterNo=" + no + "&name=Wang&orgCode=ORG&mobilePhone=13800000000");
        String headmasterId = (String) rows("/module/kheadmaster/list?headmasterNo=" + no).get(0).get("headmasterId");
        call(PUT, "/module/kheadmaster/update?headmasterId=" + headmasterId + "&name=Li");
        assertThat(row("/module/kheadmaster/get?headmasterId=" + headmasterId).get("name")).isEqualTo("Li");
        call(DELETE, "/module/kheadmaster/delete?ids=" + headmasterId);
        assertThat(rows("/module/kheadmaster/list?headmasterNo=" + no)).isEmpty();

        call(DELETE, "/module/major/delete?ids=" + majorId);
        // Once the major is deleted, get answers with null data.
        assertThat(row("/module/major/get?majorId=" + majorId)).isNull();
    }
}
