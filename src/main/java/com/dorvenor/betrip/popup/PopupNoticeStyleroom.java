/*
 * Dimmed, translucent dialog that pages horizontally through image resources, with a segmented
 * indicator beneath them. The constructor builds everything at once: window flags, content view,
 * view binding, recycler items and the first indicator state. currentPage is shared by the
 * indicator, the Next/Done label and the OK handler. It is updated both by scroll events reported
 * from the recycler and by OK presses. Closing while the check mark is visible stores the current
 * time through AppPreferences.
 */
package com.dorvenor.betrip.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.util.AppPreferences;
import com.dorvenor.betrip.extension.ExRatioRectangleLayout;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

public class PopupNoticeStyleroom extends Dialog {
    @BindView(R.id.layout_contents) ExRatioRectangleLayout layoutContents;
    @BindView(R.id.layout_recycler) PopupNoticeStyleroomRecycler layoutRecycler;
    @BindView(R.id.layout_indicator) LinearLayout layoutIndicator;
    @BindView(R.id.iv_check) ImageView imgCheck;
    @BindView(R.id.tv_detail) TextView tvDetail;

    /**
     * Index last drawn in the indicator; onClickOk advances from it.
     */
    private int currentPage = 0;
    private ArrayList<Integer> images;

    public PopupNoticeStyleroom(Context context, ArrayList<Integer> images) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.images = images;
        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);

        setContentView(R.layout.popup_notice_styleroom);
        ButterKnife.bind(this);

        layoutContents.setRatio(0.77380955f);

        setupRecycler();
        updateIndicator(0, images.size());
    }

    private void onPageSelected(Integer index) {
        updateIndicator(index, images.size());
    }

    /**
     * Rebuilds the indicator from scratch on every call, with one equal-weight segment per image:
     * white for index and translucent white for the others. Example: index 1 with count 3 gives
     * dim, bright, dim.
     */
    private void updateIndicator(int index, int count) {
        currentPage = index;

        layoutIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundColor(getContext().getResources().getColor(i == index ? R.color.white : R.color.white_33ffffff));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            layoutIndicator.addView(iv, params);
        }

        // The label depends only on index, not count: indices 0 and 1 show Next, and 2 or more
        // show Done, matching the branch in onClickOk.
        tvDetail.setText(index < 2 ? "Next" : "Done");
    }

    /**
     * Wraps each resource id as a RecyclerItem's data, replaces the recycler's items, then
     * subscribes to paging so swipes redraw the indicator.
     */
    void setupRecycler() {
        List<RecyclerItem> items = new ArrayList<>();

        for (int i = 0, count = images.size(); i < count; i++) {
            RecyclerItem item = new RecyclerItem();
            item.setData(images.get(i));
            items.add(item);
        }

        layoutRecycler.setItems(items);
        layoutRecycler.setPagingListener(this::onPageSelected);
    }

    /**
     * Left empty so the back key never closes the dialog; only the close controls or the final OK
     * dismiss it.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.layout_check)
    void onClickCheck() {
        // The check mark's visibility is the only record of the user's choice, and it is read
        // again at close time.
        imgCheck.setVisibility(imgCheck.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.iv_close, R.id.tv_close})
    void onClickClose(View view) {
        // The time is saved only if the mark is visible when the dialog closes.
        if (imgCheck.getVisibility() == View.VISIBLE) {
            AppPreferences.saveNoticeStyleroomCheckedTime(getContext(), System.currentTimeMillis());
        }
        dismiss();
    }

    @OnClick(R.id.tv_detail)
    void onClickOk(View view) {
        // Example: on page 1, a press scrolls to page 2 and sets the indicator at once, so the
        // label reads Done; the next press saves if checked and dismisses.
        if (currentPage < 2) {
            layoutRecycler.setCurrentItem(currentPage + 1);
            updateIndicator(currentPage + 1, images.size());
        } else {
            if (imgCheck.getVisibility() == View.VISIBLE) {
                AppPreferences.saveNoticeStyleroomCheckedTime(getContext(), System.currentTimeMillis());
            }
            dismiss();
        }
    }
}
