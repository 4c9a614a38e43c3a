/*
 * Gson-mapped feature of a model's front layer with a type, URL, style, operation and points.
 * isTypeBody and isTypeFace compare type to "BODY" and "FACE" exactly and case-sensitively, so a
 * null type matches neither.
 */
package com.dorvenor.betrip.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleModelFeature {

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    @SerializedName("style")
    private String style;

    @SerializedName("operation")
    private String operation;

    @SerializedName("points")
    private List<Point> points;

    public String getOperation() {
        return operation;
    }

    public List<Point> getPoints() {
        return points;
    }

    public String getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTypeBody() {
        return TextUtils.equals( type, "BODY" );
    }

    public boolean isTypeFace() {
        return TextUtils.equals( type, "FACE" );
    }
}
