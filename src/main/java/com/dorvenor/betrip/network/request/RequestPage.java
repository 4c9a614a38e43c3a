/*
 * Paging parameters kept as Strings, pageNumber and limit, each with a getter and a setter, and
 * null until set.
 */
package com.dorvenor.betrip.network.request;

public class RequestPage {
    String pageNumber;
    String limit;

    public String getLimit() {
        return limit;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }
}
