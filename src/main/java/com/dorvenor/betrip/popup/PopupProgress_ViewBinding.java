/*
 * Binds PopupProgress's two images by id. Each lookup throws if its view is missing or has the
 * wrong type, and no click handlers are set.
 */
package com.dorvenor.betrip.popup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;

public class PopupProgress_ViewBinding implements Unbinder {
    private PopupProgress target;

    public PopupProgress_ViewBinding(PopupProgress target, View source) {
        this.target = target;

        target.imageProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imageProgress'", ImageView.class);
        target.imgCircle = Utils.findRequiredViewAsType(source, R.id.img_circle, "field 'imgCircle'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
