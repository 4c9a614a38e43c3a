/*
 * Receives the chosen hair; it extends Parcelable so implementations can travel in a Bundle.
 */
package com.dorvenor.betrip.activity.styleroom.hair;

import android.os.Parcelable;

import com.dorvenor.betrip.data.StyleHair;

public interface IStyleroomHairListener extends Parcelable {
    void onHairSelected(StyleHair hair);
}
