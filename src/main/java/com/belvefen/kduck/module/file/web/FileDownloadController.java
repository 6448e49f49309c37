package com.belvefen.kduck.module.file.web;

import com.belvefen.kduck.module.file.service.FileEntity;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Optional bean that downloads all files of a group at once; without one the first file is sent.
 */
public interface FileDownloadController {

    void download(HttpServletResponse response, List<FileEntity> fileEntities) throws Exception;
}
