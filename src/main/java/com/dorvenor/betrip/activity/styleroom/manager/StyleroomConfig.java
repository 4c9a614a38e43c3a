/*
 * Holds the shared style-room display settings in one lazily created instance: whether blur (body)
 * and bald (face) are on, and the gender codes for face and body, both starting as "F".
 */
package com.dorvenor.betrip.activity.styleroom.manager;

import android.text.TextUtils;

public class StyleroomConfig {
    boolean blurOn = true;
    boolean baldOn = true;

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
        return blurOn;
    }

    public boolean isBaldOn() {
        return baldOn;
    }

    /**
     * Anything other than exactly "M", including null, counts as female.
     */
    public boolean isBodyFemale() {
        return !TextUtils.equals(bodyGender, "M");
    }

    /**
     * Restores only the blur and bald flags; both genders keep their last values.
     */
    public void reset() {
        this.blurOn = true;
        this.baldOn = true;
    }

    public void setBlurOn(boolean blurOn) {
        this.blurOn = blurOn;
    }

    public void setBaldOn(boolean baldOn) {
        this.baldOn = baldOn;
    }

    public void setFaceGender(String faceGender) {
        this.faceGender = faceGender;
    }

    public void setBodyGender(String bodyGender) {
        this.bodyGender = bodyGender;
    }

    /**
     * Face editing is possible only while a photo, not a model, is shown.
     */
    public boolean isEditModeEnabled() {
        return StyleModelManager.getInstance().isFaceEditable();
    }
}
