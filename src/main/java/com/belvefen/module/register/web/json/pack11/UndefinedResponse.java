/*
 * Carries two lists for a JSON response: major entries as MajorsData and college names as plain
 * strings. Both lists are stored and returned by reference, so changes the caller makes after
 * setting them show up in the response.
 */
package com.belvefen.module.register.web.json.pack11;

import com.belvefen.module.registerinfo.web.json.pack2.MajorsData;

import java.util.List;

public class UndefinedResponse {

    private List<MajorsData> majors;

    private List<String> colleges;

    public UndefinedResponse() {
    }

    public UndefinedResponse(List<MajorsData> majors, List<String> colleges) {
        this.majors = majors;
        this.colleges = colleges;
    }

    public void setMajors(List<MajorsData> majors) {
        this.majors = majors;
    }

    public List<MajorsData> getMajors() {
        return this.majors;
    }

    public void setColleges(List<String> colleges) {
        this.colleges = colleges;
    }

    public List<String> getColleges() {
        return this.colleges;
    }
}
