/*
 * ButterKnife binding for StyleroomModelRecyclerItem: the constructor looks up the three views
 * inside source and routes trash taps to onClickTrash, and unbind undoes all of it. The required
 * lookups throw when an id is missing from the inflated layout, so a layout without these ids
 * fails at bind time rather than later.
 */
package com.dorvenor.betrip.activity.styleroom.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.view.DynamicSquareImageView;

public class StyleroomModelRecyclerItem_ViewBinding implements Unbinder {
    private StyleroomModelRecyclerItem target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View trashView;

    public StyleroomModelRecyclerItem_ViewBinding(StyleroomModelRecyclerItem target, View source) {
        this.target = target;


        target.ivModel = Utils.findRequiredViewAsType(source, R.id.iv_model, "field 'ivModel'", DynamicSquareImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_trash, "field 'ivTrash' and method 'onClickTrash'");
        target.ivTrash = Utils.castView(view, R.id.iv_trash, "field 'ivTrash'", ImageView.class);
        trashView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so one tap gives
        // one onTrash.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTrash();
            }
        });

        target.layoutSelected = Utils.findRequiredViewAsType(source, R.id.layout_selected, "field 'layoutSelected'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        StyleroomModelRecyclerItem target = this.target;
        // Because target is nulled below, a second unbind throws instead of repeating the work.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;


        target.ivModel = null;
        target.ivTrash = null;
        target.layoutSelected = null;


        trashView.setOnClickListener(null);
        trashView = null;

    }
}
