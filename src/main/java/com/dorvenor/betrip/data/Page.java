/*
 * Gson-mapped pagination block from a list response; only endPageNumber, pageNumber and the
 * last-page test are exposed.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

public class Page {
    @SerializedName("total_entry_count")
    int totalEntryCount;

    @SerializedName("total_navi_count")
    int totalNaviCount;

    @SerializedName("cur_page_navi")
    int curPageNavi;

    @SerializedName("first_offset")
    int firstOffset;

    @SerializedName("last_offset")
    int lastOffset;

    @SerializedName("page_number")
    int pageNumber;

    @SerializedName("start_page_number")
    int startPageNumber;

    @SerializedName("end_page_number")
    int endPageNumber;

    @SerializedName("last_page_number")
    int lastPageNumber;

    @SerializedName("page_count_per_page_group")
    int pageCountPerPageGroup;

    @SerializedName("entry_count_per_one_page")
    int entryCountPerOnePage;

    public int getEndPageNumber() {
        return endPageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public boolean isLast() {
        // A lastPageNumber of 0, which is also its value when the field is absent, counts as last;
        // e.g. page 3 with last 5 is false, and page 5 with last 5 is true.
        return lastPageNumber == 0 || pageNumber == lastPageNumber;
    }
}
