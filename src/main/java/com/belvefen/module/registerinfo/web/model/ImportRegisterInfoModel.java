/*
 * Binds an uploaded file for registration import; reading it when no file was bound throws
 * RuntimeException.
 */
package com.belvefen.module.registerinfo.web.model;

import org.springframework.web.multipart.MultipartFile;

public class ImportRegisterInfoModel{
    /**
     * 文件
     */
    private MultipartFile file;

    public void setFile(MultipartFile file){
        this.file = file;
    }

    public MultipartFile getFile(){
        if(file==null){
            throw new RuntimeException("file不能为null");
        }
        return file;
    }


}
