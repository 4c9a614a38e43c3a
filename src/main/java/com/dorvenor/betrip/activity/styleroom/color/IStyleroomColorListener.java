/*
 * Callbacks from the color picker for closing the panel and choosing a dye.
 */
package com.dorvenor.betrip.activity.styleroom.color;

import android.os.Parcelable;
import android.view.View;

import com.dorvenor.betrip.data.Dye;

public interface IStyleroomColorListener extends Parcelable {
    void onCloseClicked(View v);
    void onColorSelected(Dye dye);
}
