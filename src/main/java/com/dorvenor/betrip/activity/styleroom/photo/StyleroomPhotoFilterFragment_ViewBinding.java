/*
 * Connects StyleroomPhotoFilterFragment's annotated fields to views found by id under the given
 * root. It also sets click listeners on tv_retry and tv_apply that call the fragment's
 * onClickRetry and onClickApply. All the work happens in the constructor, and the array fields are
 * filled in the order of their ids.
 */
package com.dorvenor.betrip.activity.styleroom.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;

public class StyleroomPhotoFilterFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields and click methods this binding fills and calls.
     */
    private StyleroomPhotoFilterFragment target;

    /**
     * Holds the tv_retry view that carries the listener; viewTvApply does the same for tv_apply.
     */
    private View viewTvRetry;

    private View viewTvApply;

    public StyleroomPhotoFilterFragment_ViewBinding(final StyleroomPhotoFilterFragment target, View source) {
        this.target = target;

        View view;
        target.layoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layoutResult'", LinearLayout.class);
        target.tvRetryMode = Utils.findRequiredViewAsType(source, R.id.tv_retry_mode, "field 'tvRetryMode'", TextView.class);
        // tv_retry is looked up once and used as both the field value and the click target; the
        // description string names both roles.
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onClickRetry'");
        target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        viewTvRetry = view;
        // Each click on tv_retry forwards to the fragment's onClickRetry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onClickApply'");
        target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
        viewTvApply = view;
        // Each click on tv_apply forwards to the fragment's onClickApply.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickApply();
            }
        });
        target.layoutErrorList = Utils.findRequiredViewAsType(source, R.id.layout_error_list, "field 'layoutErrorList'", LinearLayout.class);
        target.layoutErrorToast = Utils.findRequiredViewAsType(source, R.id.layout_error_toast, "field 'layoutErrorToast'", FrameLayout.class);
        target.tvResultToast = Utils.findRequiredViewAsType(source, R.id.tv_result_toast, "field 'tvResultToast'", TextView.class);
        // This order fixes the indexes the fragment uses: layout_result_1 is index 0 (the
        // front-face row) through layout_result_3 at index 2 (the back-hair row).
        target.layoutResultSteps = Utils.arrayFilteringNull(new LinearLayout[]{
            Utils.findRequiredViewAsType(source, R.id.layout_result_1, "field 'layoutResultSteps'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.layout_result_2, "field 'layoutResultSteps'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.layout_result_3, "field 'layoutResultSteps'", LinearLayout.class)});
        // The description and icon arrays follow the same 1-to-3 order, so index n in each array
        // refers to the same row.
        target.tvResultDescriptions = Utils.arrayFilteringNull(new TextView[]{
            Utils.findRequiredViewAsType(source, R.id.tv_result_description_1, "field 'tvResultDescriptions'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_result_description_2, "field 'tvResultDescriptions'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_result_description_3, "field 'tvResultDescriptions'", TextView.class)});
        target.ivResultIcons = Utils.arrayFilteringNull(new ImageView[]{
            Utils.findRequiredViewAsType(source, R.id.iv_result_1, "field 'ivResultIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_result_2, "field 'ivResultIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_result_3, "field 'ivResultIcons'", ImageView.class)});
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewTvRetry.setOnClickListener(null);
        viewTvRetry = null;
        viewTvApply.setOnClickListener(null);
        viewTvApply = null;
    }

}
