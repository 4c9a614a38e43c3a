/*
 * Draws one entry in the dye list: a color image, a name, and a selection frame. The list
 * refreshes it each time it binds a Dye through setItemAt.
 */
package com.dorvenor.betrip.activity.styleroom.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.callback.IndexedSetter;
import com.dorvenor.betrip.data.Dye;
import com.dorvenor.betrip.helper.ImageLoader;

public class DyeItemView extends RelativeLayout implements IndexedSetter<Dye> {

    private ImageView colorImage = null;
    private FrameLayout selectFrame = null;
    private TextView nameText;
    private Dye dye = null;

    public DyeItemView(final Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the item layout into this view once, at construction. The three child views are
     * kept so rebinding does no further lookups.
     */
    private void initViews() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.styleroom_color_item_view, this);

        colorImage = view.findViewById(R.id.iv_color);
        selectFrame = view.findViewById(R.id.layout_select_color);
        nameText = view.findViewById(R.id.tv_color_name);
    }

    /**
     * When selected, shows the frame and uses the selected name color. When not selected, sets the
     * frame to GONE so it takes no space.
     */
    private void updateSelection(boolean isSelect) {
        selectFrame.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        nameText.setTextColor(getResources().getColor(isSelect ? R.color.hair_sel : R.color.hair_nor));
    }

    @Override
    public void setItemAt(int position, Dye item) {
        dye = item;

        // Adds a d=100x100 query to the image address, so an image "a.png" is requested as
        // "a.png?d=100x100".
        String url = String.format("%s?d=100x100", item.getImage());
        ImageLoader.getInstance().load(getContext(), colorImage, url, true);
        nameText.setText(item.getDyeName());
        // The selected flag comes from the Dye itself, which StyleroomColorFragment sets before
        // each refresh.
        updateSelection(item.isSelected());
    }
}
