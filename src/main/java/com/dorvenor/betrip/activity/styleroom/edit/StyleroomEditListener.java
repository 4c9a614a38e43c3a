/*
 * Callbacks through which the edit panel applies edits and closes itself.
 */
package com.dorvenor.betrip.activity.styleroom.edit;

import android.view.View;

public interface StyleroomEditListener {
    void setEditVisible(boolean visible);
    void applyEdit();
    void hidePanel(View view);
}
