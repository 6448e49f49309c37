package com.belvefen.module.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 将多个文件压缩为一个zip（按文件名平铺）
 */
public class FileToZip {

    public static void toZip(List<File> srcFiles, File zipFile) throws Exception {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File srcFile : srcFiles) {
                zos.putNextEntry(new ZipEntry(srcFile.getName()));
                Files.copy(srcFile.toPath(), zos);
                zos.closeEntry();
            }
        }
    }
}
