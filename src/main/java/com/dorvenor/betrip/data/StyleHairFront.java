/*
 * Gson-mapped front side of a hair layer; StyleHair.getStyleImage searches its images list by
 * type.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleHairFront {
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
