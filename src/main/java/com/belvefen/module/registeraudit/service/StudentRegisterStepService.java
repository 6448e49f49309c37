/*
 * Contract for reading and updating a registration's step row in the table named by TABLE_CODE.
 */
package com.belvefen.module.registeraudit.service;

public interface StudentRegisterStepService {

    String TABLE_CODE = "k_student_register_step";
    StudentRegisterStep getStudentRegisterStepByRegisterId(String registerId);
    void updateStepByRegisterId(StudentRegisterStep registerStep);
}
