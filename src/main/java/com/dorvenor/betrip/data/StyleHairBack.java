/*
 * Gson-mapped back side of a hair layer, holding image entries and point coordinates; either list
 * is null when absent.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleHairBack {
    @SerializedName("images")
    private List<StyleImage> images;

    @SerializedName("points")
    private List<Point> points;

    public List<StyleImage> getImages() {
        return images;
    }

    public List<Point> getPoints() {
        return points;
    }

}
