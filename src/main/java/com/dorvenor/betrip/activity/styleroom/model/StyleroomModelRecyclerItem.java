/*
 * A grid cell that shows either the saved reuse image or a style model's picture, with an overlay
 * marking the current selection. The constructor fixes the mode: a non-empty localPath makes it
 * the reuse cell with a trash button, otherwise it shows whatever StyleModel bind supplies. Taps
 * on the cell and on the trash icon go to the IStyleroomModelRecyclerItem listener given at
 * construction, and the selection state is read from the StyleModelManager singleton on every
 * bind.
 */
package com.dorvenor.betrip.activity.styleroom.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.manager.StyleModelManager;
import com.dorvenor.betrip.callback.IndexedSetter;
import com.dorvenor.betrip.data.StyleModel;
import com.dorvenor.betrip.helper.ImageLoader;
import com.dorvenor.betrip.view.DynamicSquareImageView;

import java.io.File;

public class StyleroomModelRecyclerItem extends RelativeLayout implements View.OnClickListener, IndexedSetter<StyleModel> {
    @BindView(R.id.iv_model) DynamicSquareImageView ivModel;
    @BindView(R.id.iv_trash) ImageView ivTrash;
    @BindView(R.id.layout_selected) FrameLayout layoutSelected;

    /**
     * Replaced on every bind call and null until the first one.
     */
    StyleModel styleModel;

    String localPath;
    IStyleroomModelRecyclerItem listener;



    public StyleroomModelRecyclerItem(Context context, String localPath, IStyleroomModelRecyclerItem listener) {
        super(context);

        this.localPath = localPath;
        this.listener = listener;

        initView();
    }

    /**
     * Prefers the local file over the remote URL when the model reports that one exists. The
     * overlay test uses reference equality, so it lights only for the very instance the manager
     * holds as selected, not for an equal copy.
     */
    private void bindModel() {
        if(styleModel == null) { return; }

        if(styleModel.isExistLocalImageFile()) {
            ImageLoader.getInstance().load(getContext(), ivModel, styleModel.getLocalImagePath(), true);
        } else {
            ImageLoader.getInstance().load(getContext(), ivModel, styleModel.getImgUrl(), true);
        }

        if(StyleModelManager.getInstance().getCurrentModel() == styleModel) {
            layoutSelected.setVisibility(VISIBLE);
        }
    }

    /**
     * The reuse cell is matched to the selection by path string, and TextUtils.equals also counts
     * two nulls as equal.
     */
    private void bindLocalFile() {
        ivModel.setImageURI(Uri.fromFile(new File(localPath)));
        ivTrash.setVisibility(VISIBLE);

        if(TextUtils.equals(StyleModelManager.getInstance().getImagePath(), localPath)) {
            layoutSelected.setVisibility(VISIBLE);
        }
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.styleroom_model_item, this);

        ButterKnife.bind(this);

        setOnClickListener(this);
    }



//Override methods
    @Override
    public void setItemAt(int position, StyleModel value) {
        this.styleModel = value;

        // Cleared first because views are recycled and bindModel and bindLocalFile only ever turn
        // the overlay on; without this a previous cell's selection would linger.
        layoutSelected.setVisibility(GONE);

        if(!TextUtils.isEmpty(localPath)) { bindLocalFile(); }
        else { bindModel(); }
    }
    @Override
    public void onClick(View view) {
        // Uses the same mode test as bind, so a reuse cell reports onReuse and a model cell
        // reports its bound model.
        if(!TextUtils.isEmpty(localPath)) {
            listener.onReuse();
        }
        else {
            listener.onModelSelected(styleModel);
        }
    }

    @OnClick(R.id.iv_trash) void onClickTrash() {
        listener.onTrash();
    }
}
