/*
 * Gson-mapped model layer exposing only its front side.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

public class StyleModelLayer {

    @SerializedName("front")
    private StyleModelFront front;

    public StyleModelFront getFront() {
        return front;
    }
}
