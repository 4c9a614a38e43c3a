/*
 * Gson-mapped image entry with an operation, a URL and a type that StyleHair.getStyleImage
 * compares ignoring case.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

public class StyleImage {
    @SerializedName("operation")
    private String operation;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    public String getOperation() {
        return operation;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
