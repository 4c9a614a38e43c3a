/*
 * Gson-mapped layer of a hair style holding a front, a back and a list of items;
 * StyleHair.getStyleImage reads only the front.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleHairLayer {
    @SerializedName("back")
    private StyleHairBack back;

    @SerializedName("front")
    private StyleHairFront front;

    @SerializedName("items")
    private List<StyleHairItem> items;

    public StyleHairBack getBack() {
        return back;
    }

    public StyleHairFront getFront() {
        return front;
    }

    public List<StyleHairItem> getItems() {
        return items;
    }
}
