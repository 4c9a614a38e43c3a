/*
 * Gson-mapped integer x and y coordinate used in hair and model point lists.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

public class Point {
    @SerializedName("x")
    private int x;

    @SerializedName("y")
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
