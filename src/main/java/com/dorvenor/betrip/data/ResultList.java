/*
 * Gson wrapper for a response's "content" array; getDataList returns null when it is absent.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultList<T> {
    @SerializedName("content")
    private List<T> dataList = null;

    public List<T> getDataList() {
        return dataList;
    }
}
