/*
 * A list row showing one hair's image and name, with a frame and name colour marking whether it is
 * selected. setItemAt fills it from a StyleHair each time the row is bound, reading the selected
 * flag that the fragments set before they refresh the list.
 */
package com.dorvenor.betrip.activity.styleroom.hair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.callback.IndexedSetter;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.helper.ImageLoader;

public class StyleroomHairView extends RelativeLayout implements IndexedSetter<StyleHair> {
    private ImageView hairImage;
    private FrameLayout selectFrame;
    private ImageView newBadge;
    private TextView nameText;
    private StyleHair hair;
    private IStyleroomHairListener hairListener;

    public StyleroomHairView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout's views to this RelativeLayout, so
        // rootView is this view and the lookups below search its new children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.styleroom_hair_view, this);
        this.hairImage = rootView.findViewById(R.id.hair);
        this.selectFrame = rootView.findViewById(R.id.select_hair);
        this.newBadge = rootView.findViewById(R.id.iv_new);
        this.nameText = rootView.findViewById(R.id.tv_hair_name);
    }

    private void updateSelection(boolean selected) {
        // GONE rather than INVISIBLE lets the frame take no space when the row is not selected.
        selectFrame.setVisibility(selected ? View.VISIBLE : View.GONE);
        nameText.setTextColor(getResources().getColor(selected ? R.color.hair_sel : R.color.hair_nor));
    }

    @Override
    public void setItemAt(int position, StyleHair hair) {
        this.hair = hair;
        // A local image file, when present, is loaded in preference to the image URL.
        if ( hair.isExistLocalImageFile() ) {
            ImageLoader.getInstance().load(getContext(), hairImage, hair.getLocalImagePath() , true);
        } else {
            ImageLoader.getInstance().load(getContext(), hairImage, hair.getImgUrl() , true);
        }
        nameText.setText(hair.getName());
        updateSelection(hair.isSelected());
    }

    public void setIHairListCallback(IStyleroomHairListener hairListener) {
        this.hairListener = hairListener;
    }
}
