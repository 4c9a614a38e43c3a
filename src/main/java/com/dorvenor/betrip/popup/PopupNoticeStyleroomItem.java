/*
 * Single page view for the notice pager: it inflates a layout holding one image and, through
 * IndexedSetter, shows the drawable whose resource id it receives, ignoring the index argument.
 */
package com.dorvenor.betrip.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.callback.IndexedSetter;

public class PopupNoticeStyleroomItem extends FrameLayout implements IndexedSetter<Integer> {
    private int resId;
    private ImageView imageView;

    public PopupNoticeStyleroomItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        imageView = LayoutInflater.from(getContext()).inflate(R.layout.popup_notice_styleroom_recycler_item, this).findViewById(R.id.iv_image);
    }

    @Override
    public void setItemAt(int position, Integer resId) {
        // resId is unboxed here, so a null Integer throws before the image changes.
        this.resId = resId;
        imageView.setImageResource(resId);
    }
}
