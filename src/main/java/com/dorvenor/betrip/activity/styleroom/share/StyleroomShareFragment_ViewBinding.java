/*
 * Binds tv_save and tv_share to StyleroomShareFragment's save and share handlers through
 * debouncing click listeners. Both views are required, so binding fails if either is absent from
 * the layout. unbind detaches both listeners and drops every reference, and calling it twice
 * throws IllegalStateException.
 */
package com.dorvenor.betrip.activity.styleroom.share;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;

public class StyleroomShareFragment_ViewBinding implements Unbinder {
    private StyleroomShareFragment target;
    private View saveView;
    private View shareView;

    public StyleroomShareFragment_ViewBinding(final StyleroomShareFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClickSave'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave();
            }
        });
        // The same local variable is reused for the share view once the save view has been stored
        // in its field.
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed so taps after unbinding never call into the released fragment.
        saveView.setOnClickListener(null);
        saveView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
