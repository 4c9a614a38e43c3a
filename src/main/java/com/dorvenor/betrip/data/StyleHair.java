/*
 * Gson-mapped hair style whose layer tree holds front and back images, plus local selection and
 * file flags. Local file paths come from idx through FileHelper.ImageDirectory and
 * AppContextHolder.context. The existence checks rebuild those paths and query the file system
 * on every call.
 */
package com.dorvenor.betrip.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorvenor.betrip.util.FileHelper;

import com.dorvenor.betrip.common.state.AppContextHolder;

import java.io.File;

public class StyleHair {

    @SerializedName("idx")
    private int idx;

    @SerializedName("layer")
    private StyleHairLayer layer;

    @SerializedName("gender")
    private String gender;

    @SerializedName("styleMenu")
    private String style_menu;

    @SerializedName("styleType")
    private String style_type;

    @SerializedName("hairLength")
    private String hair_length;

    @SerializedName("imgUrl")
    private String img_url;

    @SerializedName("color_yn")
    private String color_yn;

    @SerializedName("regTime")
    private String reg_time;

    @SerializedName("name")
    private String name;

    /**
     * Plain flags changed through setSelected and setFiled; both start false.
     */
    boolean isSelected = false;
    boolean isFiled = false;

    public String getGender() {
        return gender;
    }

    public String getHairLength() {
        return hair_length;
    }

    public int getIdx() {
        return idx;
    }

    public String getImgUrl() {
        return img_url;
    }

    public StyleHairLayer getLayer() {
        return layer;
    }

    public String getLocalImagePath() {
        String styleDirectory = FileHelper.ImageDirectory.getStylePath(AppContextHolder.context, getIdx());
        // The file name is appended with no separator, so the style directory string must supply
        // any trailing slash; e.g. idx 7 gives that directory followed by style_thumb.png.
        return styleDirectory + "style_thumb.png";
    }

    public String getLocalStyleHairImagePath(String type) {
        String styleDirectory = FileHelper.ImageDirectory.getStylePath(AppContextHolder.context, getIdx());
        // type is appended as is, so it must be the complete file name.
        return styleDirectory + type;
    }

    public String getName() {
        return name;
    }

    public String getRegTime() {
        return reg_time;
    }

    public boolean isColor(){
        // Only the exact string "Y" counts; null, "y" or anything else is false.
        return TextUtils.equals(color_yn, "Y");
    }

    public StyleImage getStyleImage(String type) {
        try {
            // Returns the first front image whose type matches ignoring case. A null layer, front
            // or image list, or an image with a null type, throws inside the try and yields null,
            // as does no match.
            for (StyleImage image : getLayer().getFront().getImages()) {
                if (image.getType().equalsIgnoreCase(type)) {
                    return image;
                }
            }
        } catch (Exception e){
        }
        return null;
    }

    public String getStyleMenu() {
        return style_menu;
    }
    public String getStyleType() {
        return style_type;
    }

    public boolean isExistLocalImageFile() {
        return new File(getLocalImagePath()).exists();
    }

    public boolean isExistLocalStyleHairImageFile(String type) {
        return new File(getLocalStyleHairImagePath(type)).exists();
    }

    public boolean isFiled() {
        return isFiled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFiled(boolean filed) {
        isFiled = filed;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
