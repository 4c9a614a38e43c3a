/*
 * Hosts the hair-styling screen: a StyleroomEngineView renders a face image or a model with a
 * chosen hair and dye, while side fragments supply hair lists, color lists, face editing and a
 * tutorial. onCreate resets StyleroomConfig, reads the intent extras, attaches the fragments and
 * engine callbacks, then picks the first picture to show: a current model, a stored image, the
 * saved photo or a primary or secondary model. Most engine requests call showProgress first, and
 * the engine callbacks call dismissProgress, so each request is expected to report back exactly
 * once. Toolbar clicks check the edit panel, color list and model mode so that only one mode is
 * active at a time. Camera, gallery and share are separate activities started for a result, and
 * only camera and gallery results lead back to loadSavedPhoto.
 */
package com.dorvenor.betrip.activity.styleroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.color.IStyleroomColorListener;
import com.dorvenor.betrip.activity.styleroom.color.StyleroomColorFragment;
import com.dorvenor.betrip.activity.styleroom.edit.StyleroomEditListener;
import com.dorvenor.betrip.activity.styleroom.edit.StyleroomEditFragment;
import com.dorvenor.betrip.activity.styleroom.face.HairImageManager;
import com.dorvenor.betrip.activity.styleroom.face.TfHairUtil;
import com.dorvenor.betrip.activity.styleroom.hair.IStyleroomHairListener;
import com.dorvenor.betrip.activity.styleroom.hair.StyleroomCatalogHairsFragment;
import com.dorvenor.betrip.activity.styleroom.hair.StyleroomHairsFragment;
import com.dorvenor.betrip.activity.styleroom.manager.HairManager;
import com.dorvenor.betrip.activity.styleroom.manager.StyleModelManager;
import com.dorvenor.betrip.activity.styleroom.manager.StyleroomConfig;
import com.dorvenor.betrip.activity.styleroom.model.StyleroomModelDialog;
import com.dorvenor.betrip.activity.styleroom.photo.StyleroomPhotoActivity;
import com.dorvenor.betrip.activity.styleroom.share.StyleroomShareActivity;
import com.dorvenor.betrip.activity.styleroom.tutorial.StyleroomTutorialFragment;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineListener;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;
import com.dorvenor.betrip.base.BaseActivity;
import com.dorvenor.betrip.data.Dye;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.data.StyleModel;
import com.dorvenor.betrip.extension.recycler.ExRecyclerFragment;
import com.dorvenor.betrip.popup.PopupNoticeStyleroom;
import com.dorvenor.betrip.popup.SingleButtonDialog;
import com.dorvenor.betrip.type.TypeMedia;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.util.AppPreferences;
import com.dorvenor.betrip.util.FileHelper;
import com.dorvenor.betrip.util.PermissionHelper;

import org.opencv.android.OpenCVLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StyleroomActivity extends BaseActivity {


    @BindView(R.id.styleroomEngineView) StyleroomEngineView styleroomEngineView;

    @BindView(R.id.layout_hair_list) FrameLayout layoutHairList;

    @BindView(R.id.iv_color) ImageView ivColor;
    @BindView(R.id.tv_color) TextView tvColor;
    @BindView(R.id.layout_color_list) FrameLayout layoutColorList;

    @BindView(R.id.iv_blur) ImageView ivBlur;
    @BindView(R.id.tv_blur) TextView tvBlur;

    @BindView(R.id.iv_bald) ImageView ivBald;
    @BindView(R.id.tv_bald) TextView tvBald;

    @BindView(R.id.layout_edit) FrameLayout layoutEdit;

    @BindView(R.id.iv_edit) ImageView ivEdit;
    @BindView(R.id.tv_edit) TextView tvEdit;

    @BindView(R.id.iv_full_view) ImageView ivFullView;
    @BindView(R.id.layout_full_view) FrameLayout layoutFullView;

    @BindView(R.id.layout_left_buttons) LinearLayout layoutLeftButtons;

    @BindView(R.id.btn_camera) ImageView btnCamera;
    @BindView(R.id.btn_share) ImageView btnShare;


    @BindView(R.id.layout_tutorial) FrameLayout layoutTutorial;



    /**
     * Parsed from the "hairIdx" extra and passed as hairId to StyleroomHairsFragment when no
     * catalog index is given; stays 0 if the extra is missing or not a number.
     */
    private int hairIdx = 0;

    /**
     * Parsed from the "catalogIdx" extra; any value above 0 selects the catalog hair list instead
     * of the plain hair list.
     */
    private int catalogIdx = 0;

    /**
     * Set once when the activity object is built, from HairImageManager's state at that moment,
     * and flipped by the full-view button from then on.
     */
    private boolean fullViewOn = HairImageManager.INSTANCE.isHairFound();


    /**
     * Set when an engine error dialog is shown so that further errors from the same load don't
     * stack more dialogs; showModel and showImage clear it before each new load.
     */
    private boolean popupShown = false;

    /**
     * Returns RESULT_OK with an empty "menu" extra before finishing; onBackPressed calls this too,
     * so the system back key logs the same event and sets the same result.
     */
    @OnClick(R.id.btn_back) void onClickBack() {
        Analytics.getInstance().logEvent("A_Styleroom_Back");

        Intent intent = new Intent();
        intent.putExtra("menu", "");
        setResult(RESULT_OK, intent);
        finish();
    }


    @OnClick(R.id.ll_color_btn) void onClickColorMode(View view) {

        // While the edit panel is open the color toggle is ignored, which keeps the two panels
        // from being visible together.
        if (isEditShown()) {
            return;
        }

        // If no hair is selected, getCurrentHair yields null, the getIdx call throws, and the
        // catch drops only the analytics event; the toggle below still runs.
        try {
            StyleHair hair = HairManager.getInstance().getCurrentHair();

            HashMap<String, String> data = new HashMap<>();
            data.put("idx", String.valueOf(hair.getIdx()));
            data.put("name", hair.getName());
            Analytics.getInstance().logEvent("A_Styleroom_Color", data);
        } catch (Exception e) { }



        // The clicked view's tag decides the direction: tag "1" hides the list and any other tag
        // shows it, so the close button in the color fragment, routed here, must carry tag "1" to
        // close.
        setColorListVisible(!TextUtils.equals(view.getTag().toString(), "1"));
    }


    @OnClick(R.id.ll_blur_btn) void onClickBlurOnOff(View view) {

        if (isEditShown()) {
            return;
        }

        // Blur is also blocked while the color list is open or a model is shown, matching the
        // dimmed alpha that setColorListVisible and showModel apply.
        if (isColorListShown()) {
            return;
        }

        if (StyleModelManager.getInstance().isModelMode()) {
            return;
        }

        // The new state is the opposite of the stored config, and the config, the engine and the
        // icon are all updated so the three stay in step.
        boolean isBlurOn = !StyleroomConfig.getInstance().isBlurOn();

        Analytics.getInstance().logEvent(
                isBlurOn ? "A_StyleroomEdit_BlurOn" : "A_StyleroomEdit_BlurOff");

        StyleroomConfig.getInstance().setBlurOn(isBlurOn);
        styleroomEngineView.setBackgroundBlurOn(isBlurOn);
        setBlurIcon(isBlurOn);
    }


    @OnClick(R.id.ll_bald_btn) void onClickBaldOnOff(View view) {

        if (isEditShown()) {
            return;
        }

        if (isColorListShown()) {
            return;
        }

        if (StyleModelManager.getInstance().isModelMode()) {
            return;
        }

        // Same toggle pattern as blur, but it drives the engine's forehead option;
        // onOptionsChanged can later overwrite both config values from the engine side.
        boolean isBaldOn = !StyleroomConfig.getInstance().isBaldOn();

        Analytics.getInstance().logEvent(
                isBaldOn ? "A_StyleroomEdit_BaldOn" : "A_StyleroomEdit_BaldOff");

        StyleroomConfig.getInstance().setBaldOn(isBaldOn);
        styleroomEngineView.setForeheadOn(isBaldOn);
        setBaldIcon(isBaldOn);
    }

    @OnClick(R.id.ll_edit_btn) void onClickEditMode(View view) {

        // Edit mode can't start over the color list or on a model, only on a loaded photo.
        if (isColorListShown()) {
            return;
        }

        if (StyleModelManager.getInstance().isModelMode()) {
            return;
        }

        try {
            StyleHair hair = HairManager.getInstance().getCurrentHair();

            HashMap<String, String> data = new HashMap<>();
            data.put("idx", String.valueOf(hair.getIdx()));
            data.put("name", hair.getName());
            Analytics.getInstance().logEvent("A_Styleroom_Edit", data);
        } catch (Exception e) { }

        setEditMode(true);
    }


    /**
     * Every source change, whether model, camera, gallery or previous photo, starts from the mode
     * selector dialog.
     */
    @OnClick(R.id.ll_camera_btn) void onClickCamera() {

        Analytics.getInstance().logEvent("A_Styleroom_Mode");

        showModeSelector();
    }


    @OnClick(R.id.ll_share_btn) void onClickShare() {

        // Unlike the color and edit handlers, a null hair is checked here, so the share event is
        // still logged, with empty data, when nothing is selected.
        try {

            HashMap<String, String> data = new HashMap<>();
            StyleHair hair = HairManager.getInstance().getCurrentHair();
            if (hair != null) {
                data.put("idx", String.valueOf(hair.getIdx()));
                data.put("name", hair.getName());
            }

            Analytics.getInstance().logEvent("A_Styleroom_Share", data);
        } catch (Exception e) { }

        captureAndSave();
    }


    @OnClick(R.id.ll_full_view_btn) void onClickFullView() {

        if (isEditShown()) {
            return;
        }

        if (isColorListShown()) {
            return;
        }

        fullViewOn = !fullViewOn;

        Analytics.getInstance().logEvent(
                fullViewOn ? "A_Styleroom_FullOn" : "A_Styleroom_FullOff");

        setFullViewIcon(fullViewOn);
        styleroomEngineView.setImageFullOn(fullViewOn);
    }

    /**
     * Must run after ButterKnife.bind, since the engine callback and icon setters use the bound
     * views; the icons start from the current fullViewOn and config state.
     */
    private void initViews() {

        initEngineCallback();

        // hair list relative
        initHairList();

        // color list relative
        initColorList();

        // edit relative
        initEditFragment();

        setFullViewIcon(fullViewOn);
        setBlurIcon(StyleroomConfig.getInstance().isBlurOn());
        setBaldIcon(StyleroomConfig.getInstance().isBaldOn());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Request code 3 comes from openCamera and 4 from openGallery; both reload the photo
            // saved at the shared photo path. Code 5 from the share screen is not handled, so
            // returning from sharing changes nothing here.
            case 3:
            case 4:

                if (resultCode == RESULT_OK) {
                    loadSavedPhoto();
                }

                break;
        }
    }


    /**
     * The edit fragment is attached once at startup into layout_edit; its visibility is then
     * driven only by setEditMode.
     */
    private void initEditFragment() {

        StyleroomEditListener listener = new StyleroomEditListener() {
            @Override
            public void setEditVisible(boolean isEdit) {
                styleroomEngineView.setFaceEditOn(isEdit);
            }

            @Override
            public void hidePanel(View view) {
                setEditMode(false);
            }

            // The points the user edited on the engine view are stored in StyleModelManager first,
            // so later reloads such as loadInitialPhoto pass the same points instead of detecting
            // the face again.
            @Override
            public void applyEdit() {

                List<PointF> points = styleroomEngineView.getFacePoints();
                StyleModelManager.getInstance().setFacePoints(points);

                showProgress();
                // The image is reloaded with the edited points; the progress shown above is
                // dismissed by the engine's onImageLoaded callback.
                styleroomEngineView.loadImage(
                        StyleModelManager.getInstance().getImagePath(), true, points);
            }
        };

        StyleroomEditFragment editFragment = new StyleroomEditFragment();
        editFragment.setEditListener(listener);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_edit, editFragment).commit();
    }


    private void initHairList() {

        // Selecting a hair is asynchronous: HairManager reports back through the callback, and
        // only then is the hair read back and sent to the engine.
        IStyleroomHairListener listener = new IStyleroomHairListener() {

            @Override
            public void onHairSelected(StyleHair hair) {
                showProgress();
                HairManager.getInstance().downloadHair(hair, isDownloaded -> applyHairResult(isDownloaded));
            }

            private void applyHairResult(Boolean isDownloaded) {
                StyleHair hair = HairManager.getInstance().getCurrentHair();
                // With a null selection no engine request follows, so the progress shown by
                // onHairSelected is dismissed here.
                if (hair != null) {
                    // The color button is dimmed for hairs that don't support dyeing; this is
                    // visual only, as onClickColorMode doesn't check it.
                    setColorEnabled(hair.isColor());
                    applyHair(hair);
                } else {
                    dismissProgress();
                }
            }

            @Override
            public int describeContents() { return 0; }

            @Override
            public void writeToParcel(Parcel dest, int flags) { }
        };

        // catalog
        ExRecyclerFragment fragment;
        // Example: extra catalogIdx "12" gives a StyleroomCatalogHairsFragment with catalogId 12;
        // with no catalogIdx extra the value stays 0 and a StyleroomHairsFragment gets hairId
        // set from hairIdx.
        if (catalogIdx > 0) {
            StyleroomCatalogHairsFragment catalogFragment = new StyleroomCatalogHairsFragment();
            fragment = catalogFragment;
            catalogFragment.catalogId = catalogIdx;
            catalogFragment.setHairListener(listener);
        } else {
            StyleroomHairsFragment hairsFragment = new StyleroomHairsFragment();
            fragment = hairsFragment;
            hairsFragment.hairId = hairIdx;
            hairsFragment.setHairListener(listener);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.layout_hair_list, fragment).commit();
    }

    private void initColorList() {

        // The close callback reuses onClickColorMode with the fragment's view, so the same
        // analytics and tag logic apply as for the toolbar button.
        IStyleroomColorListener listener = new IStyleroomColorListener() {

            @Override
            public void onCloseClicked(View view) {
                onClickColorMode(view);
            }

            @Override
            public void onColorSelected(Dye dye) {
                applyDye(dye);
            }

            @Override
            public int describeContents() { return 0; }

            @Override
            public void writeToParcel(Parcel dest, int flags) { }
        };

        // The color fragment is attached only from the PermissionHelper callback, so
        // layout_color_list stays empty until that callback runs.
        PermissionHelper.getInstance().request(this, isDyesLoaded -> showColorList(listener, isDyesLoaded));
    }


    private void showColorList(IStyleroomColorListener listener, Boolean isDyesLoaded) {
        StyleroomColorFragment fragment = new StyleroomColorFragment();
        fragment.setColorListener(listener);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_color_list, fragment).commit();
    }

    /**
     * Visibility of the containers serves as the mode state; no separate flag records whether the
     * edit panel or color list is open.
     */
    private boolean isEditShown() {
        return (layoutEdit.getVisibility() == View.VISIBLE);
    }


    private boolean isColorListShown() {
        return (layoutColorList.getVisibility() == View.VISIBLE);
    }


    private void initEngineCallback() {
        styleroomEngineView.setEngineCallback(new StyleroomEngineListener() {
            // The first three callbacks only end the progress started by the matching request in
            // this activity.
            @Override
            public void onFaceDetected(boolean isFaceFound) { dismissProgress(); }

            @Override
            public void onColorizeChanged(boolean isColorizeChanged) { dismissProgress(); }

            @Override
            public void onColorApplied(boolean isColorApplied, boolean isForeheadOn) { dismissProgress(); }

            // The engine can change the forehead and edge options itself, so the stored config and
            // icons are synced to what it reports.
            @Override
            public void onOptionsChanged(boolean isForeheadOn, boolean isEdge) {
                StyleroomConfig.getInstance().setBaldOn(isForeheadOn);
                setBaldIcon(isForeheadOn);
                StyleroomConfig.getInstance().setBlurOn(isEdge);
                setBlurIcon(isEdge);
            }

            @Override
            public void onError(String message) {

                dismissProgress();
                // Only the first error after a load shows a dialog; later errors are ignored until
                // showModel or showImage resets the flag.
                if (popupShown) {
                    return;
                }

                popupShown = true;

                // The saved photo is deleted so that loadSavedPhoto and loadInitialPhoto, which
                // both check that the file exists, won't load the failing picture again; a failed
                // delete is ignored.
                try {
                    FileHelper.delete(new File(FileHelper.ImageDirectory.getPhotoPath(StyleroomActivity.this)));
                } catch(Exception e){
                    // nothing
                }

                // Falls back to the generic "use another picture" text when the engine gives an
                // empty or null message.
                String msg = getString(R.string.msg_use_another_picture);
                if (!TextUtils.isEmpty(message)) {
                    msg = message;
                }

                // Confirming the dialog reopens the mode selector so the user can pick a new
                // source.
                SingleButtonDialog dialog = new SingleButtonDialog(StyleroomActivity.this,
                        msg,
                        () -> onRetryModelSelect());
                dialog.show();
            }

            private void onRetryModelSelect() {
                showModeSelector();
            }

            @Override
            public void onImageLoaded(boolean isFaceFound, boolean isSuccess) {

                dismissProgress();
                // The tutorial overlay appears only after a photo loads successfully and only
                // while preferences say it hasn't been shown; model loads never trigger it.
                if (isSuccess) {
                    if (!AppPreferences.isTutorialShown(StyleroomActivity.this)) {
                        showTutorial(true);
                    }
                }
            }

            @Override
            public void onModelLoaded(boolean isFaceFound, boolean isSuccess) {
                dismissProgress();
            }
        });
    }

    /**
     * Returns true if no notice time is stored (0) or at least 7 whole days have passed since it.
     * Example: 3 days ago gives offset 3 and false; 6.9 days is cut to 6 by toDays and gives
     * false; 10 days gives true.
     */
    private boolean shouldShowTutorial() {
        long lastTime = AppPreferences.getLastNoticeTime(StyleroomActivity.this);

        if (lastTime == 0) {
            return true;
        }

        Calendar lastCal = Calendar.getInstance();
        lastCal.setTime(new Date(lastTime));

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(new Date(System.currentTimeMillis()));


        // days elapsed since the notice was last shown
        long offset = TimeUnit.MILLISECONDS.toDays(
                currentCal.getTimeInMillis() - lastCal.getTimeInMillis());

        return offset >= 7;
    }

    /**
     * Opening the list dims edit, blur and bald and hides full view; edit comes back on close only
     * if StyleModelManager says the face is editable, and full view only outside model mode.
     */
    private void setColorListVisible(boolean isVisible) {
        layoutColorList.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        setEditEnabled(
                StyleModelManager.getInstance().isFaceEditable() && !isVisible);
        setBlurEnabled(!isVisible);
        setBaldEnabled(!isVisible);

        setFullViewVisible(!StyleModelManager.getInstance().isModelMode() && !isVisible);
    }


    /**
     * Models don't support blur, bald, edit or full view, so those controls are dimmed or hidden
     * before loading; onModelLoaded or onError ends the progress.
     */
    private void showModel(StyleModel model, boolean fromApi) {

        popupShown = false;
        setBlurEnabled(false);
        setBaldEnabled(false);
        setEditEnabled(false);
        setFullViewVisible(false);

        showProgress();
        styleroomEngineView.loadModel(model, fromApi);
    }

    /**
     * A photo re-enables every control that showModel turned off, and lastFacePoint, when present,
     * carries earlier edited points into the load.
     */
    private void showImage(String path, boolean isLocalFile, List<PointF> lastFacePoint) {
        popupShown = false;
        setBlurEnabled(true);
        setBaldEnabled(true);
        setEditEnabled(true);
        setFullViewVisible(true);



        showProgress();
        styleroomEngineView.loadImage(path, isLocalFile, lastFacePoint);
    }


    /**
     * Edit mode hides the left buttons, camera and share and dims color, blur and bald; closing
     * restores them, except full view, which stays hidden in model mode.
     */
    private void setEditMode(boolean isEdit) {
        layoutEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        layoutLeftButtons.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        setColorEnabled(!isEdit);
        setBlurEnabled(!isEdit);
        setBaldEnabled(!isEdit);
        setFullViewVisible(!StyleModelManager.getInstance().isModelMode() && !isEdit);

        btnCamera.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        btnShare.setVisibility(isEdit ? View.GONE : View.VISIBLE);

        // The engine is told as well, so the face points can be edited while the panel is open.
        styleroomEngineView.setFaceEditOn(isEdit);
    }


    private void showModeSelector() {

        // The dialog can't be cancelled, so the user has to choose one of its actions or close it.
        StyleroomModelDialog dialog = new StyleroomModelDialog(this, new StyleroomModelDialog.StyleroomModelDialogListener() {

            // The two helper methods run as the tutorial popup's dismiss listener, so the camera
            // or gallery opens only after the tutorial is closed.
            private void openCameraAfterTutorial(DialogInterface dialogInterface) {
                openCamera();
            }


            private void openGalleryAfterTutorial(DialogInterface dialogInterface) {
                openGallery();
            }


            @Override
            public void onModelPicked(StyleModel model) {
                // 모델선택
                selectModel(model);
            }

            @Override
            public void onCamera() {
                // 카메라로촬영

                if (!shouldShowTutorial()) {
                    openCamera();
                } else {
                    showTutorialPopup(dialogInterface -> openCameraAfterTutorial(dialogInterface));
                }


            }

            @Override
            public void onGallery() {
                // 갤러리에서 불러오기

                if (!shouldShowTutorial()) {
                    openGallery();
                } else {
                    showTutorialPopup(dialogInterface -> openGalleryAfterTutorial(dialogInterface));
                }
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onReuse() {
                // 이전 이미지
                loadSavedPhoto();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }



    /**
     * shouldShowTutorial is checked again here; if it is false, the popup isn't shown and the
     * dismiss listener, and so the camera or gallery opening, never runs.
     */
    private void showTutorialPopup(DialogInterface.OnDismissListener listener) {

        if (!shouldShowTutorial()) {
            return;
        }

        // The three tutorial drawables are shown in this order.
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.img_styleroom_tutorial_1);
        images.add(R.drawable.img_styleroom_tutorial_2);
        images.add(R.drawable.img_styleroom_tutorial_3);

        PopupNoticeStyleroom tutorialDialog = new PopupNoticeStyleroom(this, images);
        tutorialDialog.setOnDismissListener(listener);
        tutorialDialog.show();
    }


    private void setBlurIcon(boolean isOn) {
        ivBlur.setImageResource(isOn ? R.drawable.icon_blur_on : R.drawable.icon_blur_off);
    }


    private void setBaldIcon(boolean isOn) {
        ivBald.setImageResource(isOn ? R.drawable.icon_bald_on : R.drawable.icon_bald_off);
    }


    /**
     * The on state maps to the full_off drawable and the off state to full_on.
     */
    private void setFullViewIcon(boolean isOn) {
        ivFullView.setImageResource(isOn ? R.drawable.icon_styleroom_full_off : R.drawable.icon_styleroom_full_on);
    }


    /**
     * These setters change only alpha (1.0 or 0.5); whether a click is accepted is decided by the
     * checks in each click handler.
     */
    private void setColorEnabled(boolean isEnabled) {
        ivColor.setAlpha(isEnabled ? 1.0f : 0.5f);
        tvColor.setAlpha(isEnabled ? 1.0f : 0.5f);
    }


    private void setBlurEnabled(boolean isEnabled) {
        ivBlur.setAlpha(isEnabled ? 1.0f : 0.5f);
        tvBlur.setAlpha(isEnabled ? 1.0f : 0.5f);
    }


    private void setBaldEnabled(boolean isEnabled) {
        ivBald.setAlpha(isEnabled ? 1.0f : 0.5f);
        tvBald.setAlpha(isEnabled ? 1.0f : 0.5f);
    }


    private void setEditEnabled(boolean isEnabled) {
        ivEdit.setAlpha(isEnabled ? 1.0f : 0.5f);
        tvEdit.setAlpha(isEnabled ? 1.0f : 0.5f);
    }


    /**
     * Full view is hidden with GONE rather than dimmed, so it takes no layout space in model mode
     * or while a panel is open.
     */
    private void setFullViewVisible(boolean isVisible) {
        layoutFullView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * The engine ends the progress through onColorApplied or onColorizeChanged after the dye is
     * applied.
     */
    private void applyDye(Dye dye) {

        showProgress();
        styleroomEngineView.setColor(dye);
    }


    private void applyHair(StyleHair hair) {

        showProgress();
        styleroomEngineView.setHair(hair);
    }


    /**
     * StyleModelManager loads the model asynchronously and reloadModelOnSave then shows its
     * current model, so the progress spans both steps.
     */
    private void selectModel(StyleModel model) {

        showProgress();
        StyleModelManager.getInstance().selectModel(model, isSaved -> reloadModelOnSave(isSaved));
    }


    /**
     * Face points are cleared before the new path is stored, so points from the previous picture
     * aren't passed to the engine for this one. Nothing happens if no saved photo exists.
     */
    private void loadSavedPhoto() {

        String path = FileHelper.ImageDirectory.getPhotoPath(this);
        if (new File(path).exists()) {
            StyleModelManager.getInstance().setFacePoints(null);
            StyleModelManager.getInstance().setImagePath(path);
            showImage(path, true, StyleModelManager.getInstance().getFacePoints());
        }
    }


    private void reloadModelOnSave(Boolean isSaved) {
        showModel(StyleModelManager.getInstance().getCurrentModel(), true);
    }


    /**
     * The media type goes under the TypeMedia class name as key and the caller's simple class name
     * under "callActivity"; request code 3 is matched in onActivityResult.
     */
    private void openCamera() {

        Intent intent = new Intent(this, StyleroomPhotoActivity.class);
        intent.putExtra(TypeMedia.class.getSimpleName(), TypeMedia.CAMERA.getValue());
        intent.putExtra("callActivity", getClass().getSimpleName());
        startActivityForResult(intent, 3);
    }


    /**
     * Same extras as openCamera with the gallery media type and request code 4.
     */
    private void openGallery() {
        Intent intent = new Intent(this, StyleroomPhotoActivity.class);
        intent.putExtra(TypeMedia.class.getSimpleName(), TypeMedia.GALLERY.getValue());
        intent.putExtra("callActivity", getClass().getSimpleName());
        startActivityForResult(intent, 4);
    }


    /**
     * Runs when requestModelList finishes in loadDefaultModel, continuing with the same startup choice
     * as when models were already loaded.
     */
    private void onModelListLoaded(Void unused) {
        loadInitialPhoto();
    }


    private void reloadModelOnSuccess(Boolean isSuccess) {
        showModel(StyleModelManager.getInstance().getCurrentModel(), true);
    }


    /**
     * Tries each source in order and stops at the first hit: the current model if its gender
     * matches the config, the stored image path, the saved photo, then the primary or secondary
     * model; with no models it opens the mode selector.
     */
    private void loadInitialPhoto() {

        // Check if the model is currently used, if so, just load that model.
        StyleModel model = StyleModelManager.getInstance().getCurrentModel();
        if (model != null) {
            // A current model whose gender differs from the config's gender is skipped, and the
            // stored image or saved photo is tried instead.
            if (TextUtils.equals(model.getGender(), StyleroomConfig.getInstance().getBodyGender())) {
                showModel(model, false);
                return;
            }
        }

        String path = StyleModelManager.getInstance().getImagePath();
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                // The stored path is an existing local file, so it is loaded with isLocalFile
                // true, like the saved photo below.
                showImage(path, true, StyleModelManager.getInstance().getFacePoints());
                return;
            } else {
                // A stored path whose file is gone is cleared so later calls don't try it again.
                StyleModelManager.getInstance().setImagePath(null);
            }
        }

        path = FileHelper.ImageDirectory.getPhotoPath(this);
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                StyleModelManager.getInstance().setImagePath(path);
                showImage(path, true, StyleModelManager.getInstance().getFacePoints());
                return;
            }
        }

        // isBodyFemale decides between the female and male model; loading is asynchronous
        // and reloadModelOnSuccess shows whatever model StyleModelManager then holds as current.
        if (StyleModelManager.getInstance().getModelCount() > 0) {
            StyleModel defaultModel = StyleModelManager.getInstance().getFemaleModel();
            if (!StyleroomConfig.getInstance().isBodyFemale()) {
                defaultModel = StyleModelManager.getInstance().getMaleModel();
            }

            StyleModelManager.getInstance().selectModel(defaultModel, isSuccess -> reloadModelOnSuccess(isSuccess));

        } else {
            // No engine load follows here, so the progress started by loadDefaultModel is ended
            // directly before asking for a source.
            dismissProgress();
            showModeSelector();
        }
    }


    private void captureAndSave() {

        // If the engine gives no capture, an error dialog is shown and no progress is started, so
        // no dismiss is needed.
        Bitmap image = styleroomEngineView.getCaptureImage();
        if (image == null) {
            SingleButtonDialog dialog = new SingleButtonDialog(this,
                    getString(R.string.msg_not_capture_image),
                    () -> { /* nothing */ });
            dialog.show();
            return;
        }

        showProgress();

        // The bitmap is written to the capture path and the result arrives in onCaptureSaveResult,
        // which dismisses the progress either way.
        String capturePath = FileHelper.ImageDirectory.getCapturePath(this);
        FileHelper.getInstance().saveBitmap(
                image, capturePath, isSuccess -> onCaptureSaveResult(isSuccess));
    }


    private void onCaptureSaveResult(Boolean isSaved) {

        dismissProgress();
        if (isSaved) {

            // The share screen is given no extras, only request code 5, so the capture has to be
            // at the capture path when it starts.
            Intent intent = new Intent(this, StyleroomShareActivity.class);
            startActivityForResult(intent, 5);
        } else {
            SingleButtonDialog dialog = new SingleButtonDialog(this,
                    getString(R.string.msg_not_save_captured_image),
                    () -> { /* nothing */ });
            dialog.show();
        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().logEvent("P_Styleroom");

        // The config reset must come before readIntentExtras, which writes the user and hair
        // genders into the same config; resetting afterwards would wipe them.
        StyleroomConfig.getInstance().reset();

        setContentView(R.layout.styleroom_activity);
        // Views must be bound before initViews and the first load, which all touch the bound
        // fields.
        ButterKnife.bind(this);

        readIntentExtras(getIntent());

        initViews();

        // With no models loaded yet, the models are fetched first and loadInitialPhoto runs from
        // the callback; otherwise it runs at once.
        if (StyleModelManager.getInstance().getModelCount() == 0) {
            loadDefaultModel();
        } else {
            loadInitialPhoto();
        }

        // A failed TensorFlow hair model or OpenCV load is only logged; the activity continues
        // without stopping.
        if (TfHairUtil.loadModel(this) == null) {
            Log.d("StyleroomActivity","TFUtil.loadTfHair Fail");
        }


        if (!OpenCVLoader.initDebug()) {
            Log.d("StyleroomActivity","OpenCVLoader.initDebug Fail");
        }
    }


    private void loadDefaultModel() {

        showProgress();
        StyleModelManager.getInstance().requestModelList(
                unused -> onModelListLoaded(unused));
    }


    /**
     * HairManager is cleared first so a previous selection doesn't carry into this screen.
     */
    private void readIntentExtras(Intent intent) {

        HairManager.getInstance().clearCurrentHair();

        String strHairIdx = intent.getStringExtra("hairIdx");
        // Integer.parseInt throws on a missing (null) or non-numeric extra; the catch leaves the
        // field at 0, which picks the plain hair list.
        try {
            hairIdx = Integer.parseInt(strHairIdx);
        } catch(Exception e) {
            // nothing
        }

        String strCatalogIdx = intent.getStringExtra("catalogIdx");
        try {
            catalogIdx = Integer.parseInt(strCatalogIdx);
        } catch(Exception e) {
            // nothing
        }

        String userGender = intent.getStringExtra("userGender");
        StyleroomConfig.getInstance().setBodyGender(userGender);
        Log.e(getClass().getName(), "##@@##  userGender : " + userGender);

        String hairGender = intent.getStringExtra("hairGender");
        StyleroomConfig.getInstance().setFaceGender(hairGender);
        Log.e(getClass().getName(), "##@@##  hairGender : " + hairGender);
    }


    @Override
    public void onBackPressed() {
        onClickBack();
    }


    @Override protected void onResume() {
        super.onResume();
    }



    /**
     * The overlay container is made visible before the fragment is attached and hidden again only
     * from the fragment's onClose callback; isShow is forwarded to setShowIntro.
     */
    private void showTutorial(boolean isShow) {

        layoutTutorial.setVisibility(View.VISIBLE);

        StyleroomTutorialFragment.IStyleroomTutorialListener listener = new StyleroomTutorialFragment.IStyleroomTutorialListener() {
            @Override public int describeContents() { return 0; }

            @Override public void writeToParcel(Parcel dest, int flags) { }

            @Override
            public void onClose() {
                layoutTutorial.setVisibility(View.GONE);
            }
        };

        StyleroomTutorialFragment fragment = new StyleroomTutorialFragment();
        fragment.setListener(listener);
        fragment.setShowIntro(isShow);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_tutorial, fragment).commit();
    }
}
