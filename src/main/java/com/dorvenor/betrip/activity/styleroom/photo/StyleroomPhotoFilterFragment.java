/*
 * Shows the image stored at the image directory path, checks whether it meets the style room's
 * photo rules, and then lets the user save it or retry. onCreateView decodes the file, sets up the
 * gesture view and the three requirement rows, and starts face detection on a mutable copy.
 * FaceDetector calls back onFacesFound, which rejects zero or several faces, tests c() and d()
 * against ±20, and otherwise runs hair analysis; each failure fills one row or the toast area.
 * Applying or saving decodes the file again, limits it to 1024 pixels wide and writes a PNG to the
 * result path on a background task, then reports onResult(true), or shows a toast when the write
 * failed; retry and back report onFailed.
 */
package com.dorvenor.betrip.activity.styleroom.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.styleroom.face.FaceCallback;
import com.dorvenor.betrip.activity.styleroom.face.FaceDetector;
import com.dorvenor.betrip.activity.styleroom.face.HairAnalyzer;
import com.dorvenor.betrip.activity.styleroom.face.HairImageManager;
import com.dorvenor.betrip.base.BaseFragment;
import com.dorvenor.betrip.callback.LoadCallback;
import com.dorvenor.betrip.type.TypeMedia;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.util.AppPreferences;
import com.dorvenor.betrip.util.FileHelper;

import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import e.f.c.b.b.a;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class StyleroomPhotoFilterFragment extends BaseFragment implements FaceCallback {

    private static final String TAG = "StyleroomPhotoFilterFragment";
    private String mediaType;
    private String callerActivity;
    private GestureImageView gestureImageView = null;
    /**
     * A mutable ARGB_8888 copy of the shown bitmap, made in onCreateView; both face detection and
     * hair analysis read it.
     */
    private Bitmap originalBitmap = null;
    /**
     * Set to true by the gesture controller listener's onStateChanged method.
     */
    boolean faceTouched = false;
    /**
     * Set by the activity before the fragment is shown; a null check guards every call on it.
     */
    private LoadCallback<Boolean> resultCallback = null;
    /**
     * Holds the single detected face, stored by onFacesFound before the c()/d() check and then
     * passed into HairAnalyzer.
     */
    private a faceInfo = null;
    /**
     * Becomes true on the first save. Only a failed write clears it, so later apply or save taps
     * return early while a save runs or after it succeeded.
     */
    boolean processing = false;

    @BindView(R.id.layout_result)
    LinearLayout layoutResult;
    @BindView(R.id.tv_retry_mode)
    TextView tvRetryMode;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindViews({R.id.layout_result_1, R.id.layout_result_2, R.id.layout_result_3})
    LinearLayout[] layoutResultSteps;
    @BindViews({R.id.tv_result_description_1, R.id.tv_result_description_2, R.id.tv_result_description_3})
    TextView[] tvResultDescriptions;
    @BindViews({R.id.iv_result_1, R.id.iv_result_2, R.id.iv_result_3})
    ImageView[] ivResultIcons;
    @BindView(R.id.layout_error_toast)
    FrameLayout layoutErrorToast;
    @BindView(R.id.tv_result_toast)
    TextView tvResultToast;
    @BindView(R.id.layout_error_list)
    LinearLayout layoutErrorList;

    private void startFaceDetection(Bitmap src) {
        detectFace(src);
    }

    private void detectFace(Bitmap src) {
        Log.d(TAG, "detectFace");
        // Registration has to come before detectFaces so that the results reach this fragment's
        // onFacesFound.
        FaceDetector.setCallback(this);
        FaceDetector.detectFaces(src);
    }

    /**
     * Runs only after a single face has passed the c()/d() check, because HairAnalyzer is built
     * with faceInfo.
     */
    private void analyzeHair(Bitmap src) {
        Log.d(TAG, "hairSegmentation");
        Bitmap bitmap = HairImageManager.processBitmap(getContext(), src, false);
        HairAnalyzer hairAnalyzer = new HairAnalyzer(bitmap, faceInfo);
        // Each score method is called with both true and false. Any score above 0.1 (for example
        // 0.15) shows the matching error, and the front and back errors can both appear.
        float frontHairLeft = hairAnalyzer.getFrontHairScore(true);
        float frontHairRight = hairAnalyzer.getFrontHairScore(false);
        if (frontHairLeft > 0.1f ||
                frontHairRight > 0.1f) {
            showFrontHairError();
        }
        float backHairLeft = hairAnalyzer.getBackHairScore(true);
        float backHairRight = hairAnalyzer.getBackHairScore(false);
        if (backHairLeft > 0.1f ||
                backHairRight > 0.1f) {
            showBackHairError();
        }

    }

    /**
     * 백버튼을 누른 경우
     *
     * @param view View
     */
    private void onBackClicked(View view) {

        Analytics.getInstance().logEvent("A_StyleroomPhoto_Back");

        if (resultCallback != null) resultCallback.onFailed();
    }

    /**
     * 저장 버튼 클릭
     *
     * @param view View
     */
    private void onSaveClicked(View view) {

        Analytics.getInstance().logEvent("A_StyleroomPhoto_Use");

        saveAndFinish();
    }

    /**
     * Shared by the save button and the apply text.
     */
    private void saveAndFinish() {

        try {
            showProgress();
            if (processing) return;

            processing = true;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            String folderPath = FileHelper.ImageDirectory.getImagePath(getContext());
            // Decodes the file at the image directory path again, at full size.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(folderPath).getAbsolutePath());

            // 가로가 1024보다 큰 이미지일 때, resize 하도록 함
            if(bitmap.getWidth() > 1024) {
                float newWidth = 1024;
                float ratio = newWidth / bitmap.getWidth();
                float newHeight = bitmap.getHeight() * ratio;
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
            }

            // The write happens on the task's background thread; the callback fires later from
            // onPostExecute.
            new SaveImageTask().execute(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to tv_apply's click listener by the view binding class; it behaves like the save
     * button except for the analytics event name.
     */
    @OnClick(R.id.tv_apply)
    void onClickApply() {
        Analytics.getInstance().logEvent("A_StyleroomPhoto_Apply");
        saveAndFinish();
    }

    /**
     * Retry asks the activity, through onFailed, to go back to the camera or reopen the picker.
     */
    @OnClick(R.id.tv_retry)
    void onClickRetry() {
        Analytics.getInstance().logEvent("A_StyleroomPhoto_Retry");
        if (resultCallback != null) {
            resultCallback.onFailed();
        }
    }

    /**
     * Writes the first bitmap passed to execute; saveAndFinish always passes exactly one. The
     * result tells whether the PNG was written whole.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... images) {
            try {
                Log.d(TAG, "save image task");

                // 복사된 이미지를 저장함
                String filePath = FileHelper.ImageDirectory.getResultImagePath(getContext());
                File file = new File(filePath);

                boolean written;
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    written = images[0].compress(Bitmap.CompressFormat.PNG, 100, fos);
                }

                Log.d(TAG, "save image task end");
                return written;

            } catch (Exception e) {
                Log.d(TAG, "save image task error !!");
            }
            return false;
        }

        /**
         * Hides the progress shown in saveAndFinish, then signals true, which makes the activity
         * finish with RESULT_OK. A failed write instead shows a toast and allows another save.
         */
        @Override
        protected void onPostExecute(Boolean written) {
            dismissProgress();
            if (!written) {
                processing = false;
                Toast.makeText(getContext(), getString(R.string.msg_not_save_photo), Toast.LENGTH_LONG).show();
                return;
            }

            AppPreferences.setValue(getContext(), null);

            // 실행 결과를 callback 함!
            if (resultCallback != null) resultCallback.onResult(true);

        }
    }

    /**
     * Row index 2 is the back-hair requirement set in onCreateView. It becomes fully opaque with
     * the error icon, and apply stays visible so the photo can still be kept.
     */
    private void showBackHairError() {
        Analytics.getInstance().logEvent("A_StyleroomPhoto_ErrorBackHair");

        layoutResult.setVisibility(View.VISIBLE);
        layoutErrorList.setVisibility(View.VISIBLE);
        layoutErrorToast.setVisibility(View.GONE);

        layoutResultSteps[2].setAlpha(1.0f);
        tvResultDescriptions[2].setText(R.string.msg_hair_behind_your_shoulders);
        ivResultIcons[2].setImageResource(R.drawable.icon_modify_image_error);

        tvRetryMode.setText(R.string.msg_more_realistic_virtual_experience);
        tvApply.setVisibility(View.VISIBLE);
    }

    /**
     * Row 0 is the front-face requirement. Unlike the hair errors, this one hides apply, so only
     * retry remains.
     */
    private void showFrontFaceError() {
        Analytics.getInstance().logEvent("A_StyleroomPhoto_ErrorFrontFace");

        layoutResult.setVisibility(View.VISIBLE);
        layoutErrorList.setVisibility(View.VISIBLE);
        layoutErrorToast.setVisibility(View.GONE);

        layoutResultSteps[0].setAlpha(1.0f);
        tvResultDescriptions[0].setText(R.string.msg_retake_front_your_face);
        ivResultIcons[0].setImageResource(R.drawable.icon_modify_image_error);

        tvRetryMode.setText(R.string.msg_more_realistic_virtual_experience);
        tvApply.setVisibility(View.GONE);
    }

    /**
     * Row 1 is the bangs requirement; apply stays visible, as it does for the back-hair error.
     */
    private void showFrontHairError() {
        Analytics.getInstance().logEvent("A_StyleroomPhoto_ErrorFrontHair");

        layoutResult.setVisibility(View.VISIBLE);
        layoutErrorList.setVisibility(View.VISIBLE);
        layoutErrorToast.setVisibility(View.GONE);

        layoutResultSteps[1].setAlpha(1.0f);
        tvResultDescriptions[1].setText(R.string.msg_not_cover_your_eyebrows);
        ivResultIcons[1].setImageResource(R.drawable.icon_modify_image_error);

        tvRetryMode.setText(R.string.msg_more_realistic_virtual_experience);
        tvApply.setVisibility(View.VISIBLE);
    }

    /**
     * Used only in camera mode: it switches the retry label to retake and hides apply.
     */
    private void showRetakeMessage() {

        tvRetryMode.setText(R.string.msg_retake_that_meets_requirements);
        tvRetry.setText(R.string.retake);
        tvApply.setVisibility(View.GONE);
    }

    /**
     * Shows the toast area instead of the row list and hides apply, so only retry is offered.
     */
    private void showFaceNotFound() {
        Analytics.getInstance().logEvent("A_StyleroomPhoto_ErrorFace");

        layoutResult.setVisibility(View.VISIBLE);
        layoutErrorList.setVisibility(View.GONE);
        layoutErrorToast.setVisibility(View.VISIBLE);

        tvRetryMode.setText(R.string.msg_meets_the_requirements);
        tvResultToast.setText(R.string.msg_face_not_recongnized);
        tvApply.setVisibility(View.GONE);
    }

    /**
     * Same layout as the no-face case, with a message asking for a single face.
     */
    private void showMultiFaceError() {
        Analytics.getInstance().logEvent("A_StyleroomPhoto_ErrorMultiFace");

        layoutResult.setVisibility(View.VISIBLE);
        layoutErrorList.setVisibility(View.GONE);
        layoutErrorToast.setVisibility(View.VISIBLE);

        tvRetryMode.setText(R.string.msg_meets_the_requirements);
        tvResultToast.setText(R.string.msg_only_one_face_in_photo);
        tvApply.setVisibility(View.GONE);
    }

    /**
     * 얼굴 검출 완료!
     *
     * @param listResult Current Frame에서의 얼굴정보!
     */
    @Override
    public void onFacesFound(List<? extends a> listResult) {
        Log.d(TAG, "faceDetectDone");
        // A null or empty list, or a null first entry, counts as no face found.
        if (listResult == null || listResult.size() == 0 || listResult.get(0) == null) {
            showFaceNotFound();
            return;
        }
        // Two or more faces stop here, before the pose or hair checks run.
        if (listResult.size() != 1) {
            showMultiFaceError();
            return;
        }

        faceInfo = listResult.get(0);
        // The face passes only when both c() and d() are within ±20. For example, c() = -25 fails
        // because its absolute value is 25.
        if (Math.abs(listResult.get(0).c()) > 20.0f ||
                Math.abs(listResult.get(0).d()) > 20.0f) {
            showFrontFaceError();
        } else {
            analyzeHair(originalBitmap);
        }
    }

    /**
     * 화면을 그려줌
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState bundle
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns null without inflating when the path is empty, the file is missing or the file
        // cannot be decoded, so no checks run; the last case also shows a toast.
        String folderPath = FileHelper.ImageDirectory.getImagePath(getContext());
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }

        File file = new File(folderPath);
        if (!file.exists()) {
            return null;
        }

        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        if (bitmap == null) {
            Toast.makeText(getContext(), getString(R.string.load_image_error_message), Toast.LENGTH_LONG).show();
            return null;
        }

        // The arguments must hold the TypeMedia string, because mediaType.equals is called on it
        // below.
        mediaType = getArguments().getString(TypeMedia.class.getSimpleName());
        callerActivity = getArguments().getString("callActivity");

        View view = inflater.inflate(R.layout.styleroom_photo_filter_fragment, container, false);
        ButterKnife.bind(this, view);

        // Each row starts with its requirement text; the error methods later overwrite rows 0, 1
        // and 2 by these same indexes.
        tvResultDescriptions[0].setText(R.string.msg_photo_front_face_requirement);
        tvResultDescriptions[1].setText(R.string.msg_photo_bangs_requirement);
        tvResultDescriptions[2].setText(R.string.msg_photo_back_hair_requirement);
        if(mediaType.equals(TypeMedia.CAMERA.getValue())) {
            showRetakeMessage();
        }

        gestureImageView = view.findViewById(R.id.gesture_image);
        gestureImageView.getController().getSettings()
                .setMaxZoom(2.0f)
                .setDoubleTapZoom(-1.0f)
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false)
                .setRotationEnabled(false)
                .setRestrictRotation(false)
                .setOverscrollDistance(2.0f, 2.0f)
                .setOverzoomFactor(2.0f)
                .setFillViewport(true)
                .setFitMethod(Settings.Fit.INSIDE)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .enableGestures();

        // The gesture view shows the decoded bitmap, while detection works on the copy made below.
        gestureImageView.setImageBitmap(bitmap);
        gestureImageView.getController().addOnStateChangeListener(new GestureController.OnStateChangeListener() {
            @Override
            public void onStateChanged(State state) {
                faceTouched = true;
            }

            @Override
            public void onStateReset(State oldState, State newState) {

            }
        });

        TextView comment = view.findViewById(R.id.tv_comment);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        view.findViewById(R.id.btn_save).setOnClickListener(this::onSaveClicked);

        // Detection starts only after the views are bound, because its callback changes them.
        startFaceDetection(originalBitmap);

        return view;
    }

    /**
     * Takes the result callback; the activity passes itself before committing the fragment.
     */
    public void setResultCallback(LoadCallback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
