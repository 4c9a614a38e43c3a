/*
 * Grid cell for the camera entry. It inflates its own layout into itself, makes the whole cell the
 * tap target, and forwards every tap to onCamera on the listener received at construction, which
 * StyleroomModelRecyclerLayout passes in when it creates the cell.
 */
package com.dorvenor.betrip.activity.styleroom.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.callback.IndexedSetter;
import com.dorvenor.betrip.data.StyleModel;

public class StyleroomCameraItem extends RelativeLayout implements View.OnClickListener, IndexedSetter<StyleModel> {
    StyleModel styleModel;

    IStyleroomModelRecyclerItem listener;

//Constructor
    public StyleroomCameraItem(Context context, IStyleroomModelRecyclerItem listener) {
        super(context);

        this.listener = listener;

        initView();
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.styleroom_model_camera, this);

        ButterKnife.bind(this);

        // Registers the cell itself, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
    }
//Override methods
    @Override
    public void setItemAt(int position, StyleModel value) {
        // Only stores the value; what the cell shows comes from its fixed layout.
        this.styleModel = value;
    }
    @Override
    public void onClick(View view) {
        listener.onCamera();
    }
}
