/*
 * Carries a mass-send article form: the cover upload fixed at construction, plus the title, body,
 * author, source URL and digest. Bean Validation requires the file and a non-blank title and
 * content, and the other text fields are optional.
 */
package com.belvefen.module.wechat.entity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 群发图文消息：封面图片与正文
 */
public class GraphicMessage {

    /**
     * 封面图片；构造参数绑定上传的 file
     */
    @NotNull
    private final MultipartFile file;

    @NotBlank
    private String title;

    @NotBlank
    private String content;

    private String author;

    private String contentSourceUrl;

    private String digest;

    public GraphicMessage(MultipartFile file) {
        this.file = file;
    }

    /**
     * 封面图片写入临时文件后返回，供素材上传使用
     */
    public File getFile() {
        // Each call makes a new temporary file and copies the upload again, and a MultipartFile
        // may allow transferTo only once, so call this once and keep the result.
        try {
            // The suffix keeps the original extension, so "cover.jpg" gives a name ending in
            // ".jpg", and a name with no extension leaves a bare "." suffix.
            File tmp = File.createTempFile("wxcover", "." + FilenameUtils.getExtension(file.getOriginalFilename()));
            // deleteOnExit removes the file only when the JVM exits.
            tmp.deleteOnExit();
            file.transferTo(tmp);
            return tmp;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentSourceUrl() {
        return contentSourceUrl;
    }

    public void setContentSourceUrl(String contentSourceUrl) {
        this.contentSourceUrl = contentSourceUrl;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
