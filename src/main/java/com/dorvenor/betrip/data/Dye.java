/*
 * Gson-mapped hair dye with a hex colour string, image URL, menu name and a UI selection flag. The
 * colour getters parse hexColor again on every call rather than caching it.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Dye {

    @SerializedName("idx")
    private int idx;

    @SerializedName("hexColor")
    private String hexColor;

    @SerializedName("regTime")
    private String registerTime;

    @SerializedName("modTime")
    private String modificationTime;

    @SerializedName("imgUrl")
    private String image;

    @SerializedName("styleMenu")
    private String styleMenu;

    @SerializedName("name")
    private String dyeName;

    boolean isSelected = false;

    public String getDyeName() {
        return dyeName;
    }

    public String getHexColor() {
        return hexColor;
    }

    public int getIdx() {
        return idx;
    }

    public String getImage() {
        return image;
    }

    public String getModTime() {
        return modificationTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getStyleMenu() {
        // The map is rebuilt on each call: a known Korean menu name maps to its English label, and
        // any other non-null value returns null.
        final Map<String, String> menu_map = new HashMap<String, String>() {
            {
                put("브라운", "Brown");
                put("레드/오렌지", "Red/Orange");
                put("애쉬", "Ash");
                put("핑크/바이올렛", "Pink/Violet");
                put("블루", "Blue");
                put("블론드", "Blond");
            }
        };

        if( styleMenu == null ){
            return styleMenu;
        }else{
            return menu_map.get(styleMenu);
        }
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getColorRed() {
        // hexColor is parsed as plain hex without '#', e.g. "FF8800" gives red 255, green 136,
        // blue 0; a null, '#'-prefixed or out-of-int-range value throws NumberFormatException.
        return ((Integer.parseInt(getHexColor(), 16) >> 16) & 0xFF);
    }

    public int getColorGreen() {
        return ((Integer.parseInt(getHexColor(), 16) >> 8) & 0xFF);
    }

    public int getColorBlue() {
        return (Integer.parseInt(getHexColor(), 16) & 0xFF);
    }

}
