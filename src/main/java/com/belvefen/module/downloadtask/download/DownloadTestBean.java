package com.belvefen.module.downloadtask.download;

/**
 * 测试下载参数
 */
public class DownloadTestBean extends DownloadBean {
}
