/*
 * Holds the shared style-room display settings in one lazily created instance: whether blur (body)
 * and bald (face) are on, and the gender codes for face and body, both starting as "F".
 */
package com.dorvenor.betrip.activity.styleroom.manager;

import android.text.TextUtils;

public class StyleroomConfig {
    boolean bodyVisible = true;
    boolean faceVisible = true;

    String faceGender = "F";
    String bodyGender = "F";

    public static StyleroomConfig instance;

    public static StyleroomConfig getInstance() {
        if(instance == null) {
            instance = new StyleroomConfig();
        }
        return instance;
    }

    public String getBodyGender() {
        return bodyGender;
    }

    public boolean isBlurOn() {
        return bodyVisible;
    }

    public boolean isBaldOn() {
        return faceVisible;
    }

    /**
     * Anything other than exactly "M", including null, counts as female.
     */
    public boolean isBodyFemale() {
        return !TextUtils.equals(bodyGender, "M");
    }

    /**
     * Restores only the visibility flags; both genders keep their last values.
     */
    public void reset() {
        this.bodyVisible = true;
        this.faceVisible = true;
    }

    public void setBlurOn(boolean bodyVisible) {
        this.bodyVisible = bodyVisible;
    }

    public void setBaldOn(boolean faceVisible) {
        this.faceVisible = faceVisible;
    }

    public void setFaceGender(String faceGender) {
        this.faceGender = faceGender;
    }

    public void setBodyGender(String modelGender) {
        this.bodyGender = modelGender;
    }

    /**
     * Face editing is possible only while a photo, not a model, is shown.
     */
    public boolean isEditModeEnabled() {
        return StyleModelManager.getInstance().isFaceEditable();
    }
}
