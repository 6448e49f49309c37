/*
 * Packs files into one flat zip, and opens a zip as a stream that deletes the file once closed.
 */
package com.belvefen.module.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
                // Entries use the bare file name, so two sources with the same name in different
                // folders collide, and ZipOutputStream throws ZipException for the duplicate
                // entry.
                zos.putNextEntry(new ZipEntry(srcFile.getName()));
                Files.copy(srcFile.toPath(), zos);
                zos.closeEntry();
            }
        }
    }

    /** Opens the zip for reading; closing the stream deletes the file. */
    public static InputStream openDeletingOnClose(File zipFile) throws IOException {
        return new FileInputStream(zipFile) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    // The delete sits in finally, so the file is removed even when closing the
                    // stream throws.
                    zipFile.delete();
                }
            }
        };
    }
}
