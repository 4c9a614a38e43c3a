/*
 * Photo source of the Styleroom photo step. getValue is the string passed as the intent extra
 * from StyleroomActivity to StyleroomPhotoActivity and on to the filter fragment.
 */
package com.dorvenor.betrip.type;

public enum TypeMedia {
    CAMERA("camera"),
    GALLERY("gallery");

    private final String value;

    TypeMedia(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
