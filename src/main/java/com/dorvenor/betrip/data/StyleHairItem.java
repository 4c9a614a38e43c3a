/*
 * Gson-mapped entry in a hair layer's items list, with its own optional back and front sides.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

public class StyleHairItem {
    @SerializedName("back")
    private StyleHairBack back;

    @SerializedName("front")
    private StyleHairFront front;

    public StyleHairBack getBack() {
        return back;
    }

    public StyleHairFront getFront() {
        return front;
    }
}
