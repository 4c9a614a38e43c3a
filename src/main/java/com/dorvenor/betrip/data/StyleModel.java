/*
 * Gson-mapped style model with Y/N string flags, a gender code and a layer whose front lists
 * features. Three local images, model.jpg, model_face.jpg and model_body.jpg, sit in the directory
 * that FileHelper.ImageDirectory.getModelPath gives for idx. getBodyFeature and getFaceFeature
 * search the front features for the BODY or FACE entry.
 */
package com.dorvenor.betrip.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorvenor.betrip.util.FileHelper;

import com.dorvenor.betrip.common.state.AppContextHolder;

import java.io.File;

public class StyleModel {

    @SerializedName("idx")
    private int idx;

    @SerializedName("layer")
    private StyleModelLayer layer;

    @SerializedName("toneType")
    private String tone_type;

    @SerializedName("blockYn")
    private String block_yn;

    @SerializedName("gender")
    private String gender;

    @SerializedName("faceType")
    private String face_type;

    @SerializedName("imgUrl")
    private String img_url;

    @SerializedName("userYn")
    private String user_yn;

    @SerializedName("clothingYn")
    private String clothing_yn;

    @SerializedName("name")
    private String name;

    public String getBlockYn() {
        return block_yn;
    }

    public String getClothingYn() {
        return clothing_yn;
    }

    public String getFaceType() {
        return face_type;
    }

    public String getGender() {
        return gender;
    }

    public int getIdx() {
        return idx;
    }

    public String getImgUrl() {
        return img_url;
    }

    public StyleModelLayer getLayer() {
        return layer;
    }

    public String getLocalBodyImagePath() {
        String modelDirectory = FileHelper.ImageDirectory.getModelPath(AppContextHolder.context, getIdx());
        // File names are appended with no separator, so the directory string must supply any
        // trailing slash.
        return modelDirectory + "model_body.jpg";
    }

    public String getLocalFaceImagePath() {
        String modelDirectory = FileHelper.ImageDirectory.getModelPath(AppContextHolder.context, getIdx());
        return modelDirectory + "model_face.jpg";
    }

    public String getLocalImagePath() {
        String modelDirectory = FileHelper.ImageDirectory.getModelPath(AppContextHolder.context, getIdx());
        return modelDirectory + "model.jpg";
    }

    public String getName() {
        return name;
    }

    public String getToneType() {
        return tone_type;
    }

    public String getUserYn() {
        return user_yn;
    }

    /**
     * Each check is a fresh File.exists call, so it reflects files copied or deleted since the
     * previous call.
     */
    public boolean isExistLocalBodyImageFile() {
        return new File(getLocalBodyImagePath()).exists();
    }

    public boolean isExistLocalFaceImageFile() {
        return new File(getLocalFaceImagePath()).exists();
    }

    public boolean isExistLocalImageFile() {
        return new File(getLocalImagePath()).exists();
    }

    public boolean isFemale() {
        // Only exactly "M" is male; null, lowercase "m" or any other value makes isFemale true.
        return !TextUtils.equals( gender, "M" );
    }

    public boolean isUser() {
        // True only for exactly "Y"; null or any other value is false.
        return TextUtils.equals( user_yn, "Y" );
    }

    public StyleModelFeature getBodyFeature() {
        try {
            // Returns the first BODY feature. A null layer, front or feature list throws inside
            // the try and yields null, as does finding no match.
            for (StyleModelFeature feature : getLayer().getFront().getFeatures()) {
                if (feature.isTypeBody()) {
                    return feature;
                }
            }
        } catch (Exception e){
        }
        return null;
    }

    public StyleModelFeature getFaceFeature() {
        try {
            // Same search as getBodyFeature, but for the first FACE feature.
            for (StyleModelFeature feature : getLayer().getFront().getFeatures()) {
                if (feature.isTypeFace()) {
                    return feature;
                }
            }
        } catch (Exception e){
        }
        return null;
    }
}
