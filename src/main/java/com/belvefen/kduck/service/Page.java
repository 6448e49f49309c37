package com.belvefen.kduck.service;

/**
 * Paging request and result: the page asked for (currentPage from 1, pageSize; -1 means all rows)
 * and, once a paged list has run, the total row count and the number of pages.
 */
public class Page {

    private int currentPage = 1;
    private int pageSize = 10;
    private long total;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage < 1 ? 1 : currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getMaxPage() {
        return pageSize > 0 ? (total + pageSize - 1) / pageSize : 1;
    }
}
