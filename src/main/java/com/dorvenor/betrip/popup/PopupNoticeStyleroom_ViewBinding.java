/*
 * Connects PopupNoticeStyleroom to its views. The constructor looks up each required view in
 * source by id, assigns it to the dialog's fields and wires click handlers to the dialog's
 * methods: tv_detail calls onClickOk, iv_close and tv_close call onClickClose, and layout_check
 * calls onClickCheck. The handlers are DebouncingOnClickListener instances, which suppress rapid
 * repeat clicks. The clicked views are kept in fields next to target.
 */
package com.dorvenor.betrip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.extension.ExRatioRectangleLayout;

public class PopupNoticeStyleroom_ViewBinding implements Unbinder {
    private PopupNoticeStyleroom target;

    private View ivCloseView;
    private View layoutCheckView;
    private View tvDetailView;
    private View tvCloseView;

    public PopupNoticeStyleroom_ViewBinding(PopupNoticeStyleroom target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with a message naming the field when the id is absent or the view has
        // another type, so the layout and the field types must stay in step.
        target.layoutContents = Utils.findRequiredViewAsType(source, R.id.layout_contents, "field 'layoutContents'", ExRatioRectangleLayout.class);
        target.layoutRecycler = Utils.findRequiredViewAsType(source, R.id.layout_recycler, "field 'layoutRecycler'", PopupNoticeStyleroomRecycler.class);
        target.layoutIndicator = Utils.findRequiredViewAsType(source, R.id.layout_indicator, "field 'layoutIndicator'", LinearLayout.class);
        target.imgCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'imgCheck'", ImageView.class);
        // tv_detail is both a field and a click target, so it is found once, cast for the field,
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onClickOk'");
        target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        tvDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOk(v);
            }
        });

        // Two separate views share onClickClose, so either close control runs the same
        // save-then-dismiss logic.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClickClose'");
        tvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose(v);
            }
        });

        // Only the layout_check container receives clicks; the image it toggles is imgCheck, bound
        // above.
        view = Utils.findRequiredView(source, R.id.layout_check, "method 'onClickCheck'");
        layoutCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCheck();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
