/*
 * Gson-mapped front of a model layer, holding the features StyleModel searches and a list of
 * images.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleModelFront {
    @SerializedName("features")
    private List<StyleModelFeature> features;

    @SerializedName("images")
    private List<StyleImage> images;

    public List<StyleModelFeature> getFeatures() {
        return features;
    }

    public List<StyleImage> getImages() {
        return images;
    }
}
