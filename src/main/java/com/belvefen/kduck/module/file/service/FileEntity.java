/*
 * Wraps one k_file row as a ValueMap with typed setters and getters for the id, original name,
 * extension, MIME type, size and group; FileService fills these while storing content, and reads
 * other columns such as filePath and thumbFileId by key.
 */
package com.belvefen.kduck.module.file.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * A stored file (k_file): its name, extension (with the dot), type, size and group.
 */
public class FileEntity extends ValueMap {

    public FileEntity() {
    }

    public FileEntity(Map<String, Object> map) {
        super(map);
    }

    public void setFileId(String fileId) {
        super.setValue("fileId", fileId);
    }

    public String getFileId() {
        return super.getValueAsString("fileId");
    }

    public void setFileName(String fileName) {
        super.setValue("fileName", fileName);
    }

    public String getFileName() {
        return super.getValueAsString("fileName");
    }

    public void setFileExt(String fileExt) {
        super.setValue("fileExt", fileExt);
    }

    public String getFileExt() {
        return super.getValueAsString("fileExt");
    }

    public void setMimeType(String mimeType) {
        super.setValue("mimeType", mimeType);
    }

    public String getMimeType() {
        return super.getValueAsString("mimeType");
    }

    public void setFileSize(Long fileSize) {
        super.setValue("fileSize", fileSize);
    }

    public Long getFileSize() {
        // The size is parsed from the stored value's text, so an Integer 12 or a Long 12 both come
        // back as 12L; a value whose text is not a whole number throws NumberFormatException.
        Object v = get("fileSize");
        return v == null ? null : Long.valueOf(v.toString());
    }

    public void setGroupId(String groupId) {
        super.setValue("groupId", groupId);
    }

    public String getGroupId() {
        return super.getValueAsString("groupId");
    }

}
