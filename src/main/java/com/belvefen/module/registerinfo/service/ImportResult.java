package com.belvefen.module.registerinfo.service;

import com.belvefen.module.registeraudit.service.StudentRegister;

import java.util.List;

/**
 * Outcome of checking an import sheet: whether every row passed, and the registers read.
 */
public class ImportResult {
    private boolean success;
    private List<StudentRegister> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<StudentRegister> getList() {
        return list;
    }

    public void setList(List<StudentRegister> list) {
        this.list = list;
    }
}
