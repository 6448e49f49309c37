package com.belvefen.module.task.bean;

import java.util.List;

/**
 * One page of records pushed to the data service (serialized with Gson).
 */
public class PageBean {

    private int count;

    private int currentPage;

    private int maxPage;

    private List<?> data;

    public void setCount(int count) { this.count = count; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public void setMaxPage(int maxPage) { this.maxPage = maxPage; }
    public void setData(List<?> data) { this.data = data; }
}
