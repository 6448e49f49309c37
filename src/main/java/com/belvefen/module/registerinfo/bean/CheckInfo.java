/*
 * Pairs a StudentRegister with an XSSFCell from an Apache POI workbook, so both travel as one
 * value; the no-argument constructor leaves both null until the setters run.
 */
package com.belvefen.module.registerinfo.bean;

import com.belvefen.module.registeraudit.service.StudentRegister;

import org.apache.poi.xssf.usermodel.XSSFCell;

public class CheckInfo {
    private StudentRegister studentRegister;
    private XSSFCell cell;

    public CheckInfo() {
    }

    public CheckInfo(StudentRegister studentRegister, XSSFCell cell) {
        this.studentRegister = studentRegister;
        this.cell = cell;
    }

    public StudentRegister getStudentRegister() {
        return studentRegister;
    }

    public void setStudentRegister(StudentRegister studentRegister) {
        this.studentRegister = studentRegister;
    }

    public XSSFCell getCell() {
        return cell;
    }

    public void setCell(XSSFCell cell) {
        this.cell = cell;
    }
}
