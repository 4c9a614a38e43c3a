/*
 * Bottom sheet where the user picks the source for the style room: camera, gallery, the saved
 * reuse image or a style model. It builds the item list, bridges cell callbacks into its own
 * handlers, and each handler logs an analytics event, tells the StyleroomModelDialogListener, then
 * dismisses. The back button and the cancel icon go through the same close path. Trashing the
 * reuse image deletes it from disk after a confirmation and removes its cell without dismissing.
 */
package com.dorvenor.betrip.activity.styleroom.model;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.manager.StyleModelManager;
import com.dorvenor.betrip.data.StyleModel;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.popup.TwoButtonDialog;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleroomModelDialog extends BottomSheetDialog {
    Context context;

    StyleroomModelRecyclerLayout modelRecycler;

    StyleroomModelDialogListener listener;

    public interface StyleroomModelDialogListener {
        void onCamera();
        void onGallery();
        void onReuse();
        void onModelPicked(StyleModel target);
        void onClose();
    }

    public StyleroomModelDialog(Context context, StyleroomModelDialogListener listener) {
        super(context, R.style.AppTheme_TransparentDialog);
        this.listener = listener;

        initView(context);
    }

    private void onCancelClick(View view) { onCloseClick(); }

    /**
     * Routed to onCloseClick so back also logs and calls onClose instead of a plain cancel.
     */
    @Override
    public void onBackPressed() {
        onCloseClick();
    }

    void initView(Context context) {
        this.context = context;

        // A fresh LayoutParams replaces the window's attributes, dimming what lies behind with a
        // dim amount of 0.6.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);

        // Must come before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.styleroom_model_popup);

        modelRecycler = findViewById(R.id.layout_model_recycler);
        // Set before loadModels so the cells, which take the listener when they are created,
        // receive it.
        modelRecycler.setIStyleroomModelRecyclerItem(new IStyleroomModelRecyclerItem() {
            @Override
            public void onTrash() {
                showDeleteConfirm();
            }

            @Override
            public void onCamera() {
                onCameraClick();
            }

            @Override
            public void onGallery() {
                onGalleryClick();
            }

            @Override
            public void onReuse() {
                onReuseClick();
            }

            @Override
            public void onModelSelected(StyleModel target) {
                onModelClick(target);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(view -> onCancelClick(view));

        loadModels();
    }

    /**
     * Order decides list indexes: camera 0, gallery 1 and reuse 2 when present, then models from 3
     * or 2; showDeleteConfirm relies on the reuse item sitting at index 2.
     */
    void loadModels() {

        List<RecyclerItem> items = new ArrayList<>();

        RecyclerItem camera = new RecyclerItem();
        camera.setViewType(1);
        items.add(camera);

        RecyclerItem gallery = new RecyclerItem();
        gallery.setViewType(2);
        items.add(gallery);

        String path = FileHelper.ImageDirectory.getReuseImagePath(getContext());
        File reuseFile = new File(path);
        // The reuse cell appears only when something exists at the reuse path.
        if(reuseFile.exists()) {
            RecyclerItem reuse = new RecyclerItem();
            reuse.setViewType(3);
            items.add(reuse);
        }

        int size = StyleModelManager.getInstance().getModelCount();
        for(int i=0; i < size; ++i) {
            StyleModel model = StyleModelManager.getInstance().getModel(i);

            RecyclerItem item = new RecyclerItem<StyleModel>();
            item.setData(model);
            // View type 0 sends these to the model-cell branch of getItemView.
            item.setViewType(0);

            items.add(item);
        }

        modelRecycler.setItems(items);
    }

    void onCameraClick() {
        Analytics.getInstance().logEvent("A_StyleroomMode_Camera");

        listener.onCamera();
        dismiss();
    }

    void onCloseClick() {
        Analytics.getInstance().logEvent("A_StyleroomMode_Close");

        listener.onClose();
        dismiss();
    }

    void onGalleryClick() {
        Analytics.getInstance().logEvent("A_StyleroomMode_Gallery");

        listener.onGallery();
        dismiss();
    }

    /**
     * Any exception while building or logging the parameters is swallowed, so the pick still
     * reaches the listener and the sheet still closes.
     */
    void onModelClick(StyleModel target) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("idx", String.valueOf(target.getIdx()));

            Analytics.getInstance().logEventWithParams("A_StyleroomMode_Model", params);
        } catch(Exception ignored) { }

        listener.onModelPicked(target);
        dismiss();
    }

    void onReuseClick() {
        Analytics.getInstance().logEvent("A_StyleroomMode_ReUse");

        listener.onReuse();
        dismiss();
    }

    /**
     * Confirming deletes the reuse file and removes index 2, the reuse cell, while the sheet stays
     * open; declining does nothing.
     */
    void showDeleteConfirm() {
        TwoButtonDialog dialog = new TwoButtonDialog(getContext(),
                getContext().getString(R.string.hairfit_reuse_delete_message),
                new TwoButtonDialog.Callback() {
            @Override
            public void onPositive() {
                Analytics.getInstance().logEvent("A_StyleroomMode_ReUseTrash");

                String path = FileHelper.ImageDirectory.getReuseImagePath(getContext());
                FileHelper.delete(new File(path));

                modelRecycler.removeItemAt(2);
            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show();
    }
}
