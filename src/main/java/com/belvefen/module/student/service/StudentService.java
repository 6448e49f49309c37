/*
 * Declares reading a student, creating one from a register entry, issuing student numbers and
 * making admission notices.
 */
package com.belvefen.module.student.service;

import java.util.List;

public interface StudentService{

    String TABLE_CODE = "k_student";

    Student getStudent(String studentId);

    void generateStudent(String registerId);

    String generateStudentNum(String registerId);

    void createAdmissionNotice(List<String> registerIds);
}
