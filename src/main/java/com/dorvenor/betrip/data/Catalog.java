/*
 * Gson-mapped catalog entry with an index, a thumbnail URL string and its StyleHair list; any
 * field missing from the JSON stays null or 0.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Catalog {

    @SerializedName("hairList")
    private List<StyleHair> hairList;

    @SerializedName("idx")
    private int idx;

    @SerializedName("thumbnailImage")
    private String thumbnailImage;

    public List<StyleHair> getHairList() {
        return hairList;
    }

    public int getIdx() {
        return idx;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

}
