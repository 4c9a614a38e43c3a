/*
 * Connects the iv_close view to StyleroomShareActivity.onClickClose through a debouncing click
 * listener. The view is looked up as required, so a layout without iv_close fails at binding time.
 * unbind clears the listener and both references, and a second unbind throws
 * IllegalStateException.
 */
package com.dorvenor.betrip.activity.styleroom.share;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;

public class StyleroomShareActivity_ViewBinding implements Unbinder {
    private StyleroomShareActivity target;
    private View closeView;

    public StyleroomShareActivity_ViewBinding(final StyleroomShareActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener stops later clicks from reaching the cleared target.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
