/*
 * Shows the captured photo, minus a strip at the top, in a pan-and-zoom view and lets the user
 * save it to the gallery or share it. Save and share both go through saveImage, which snapshots
 * the view, stamps a watermark and hands the bitmap to SaveImageTask. The click handlers set
 * shareRequested, which tells the task whether to share the written file or publish it to
 * Pictures. The saved flag marks a finished save and is cleared from the gesture controller's
 * listener.
 */
package com.dorvenor.betrip.activity.styleroom.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.dorvenor.betrip.R;
import com.dorvenor.betrip.base.BaseFragment;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.util.FileHelper;
import com.dorvenor.betrip.helper.DimensionUtil;
import com.dorvenor.betrip.helper.ShareHelper;
import com.dorvenor.betrip.popup.SingleButtonDialog;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class StyleroomShareFragment extends BaseFragment {
    private GestureImageView gestureImage = null;
    /**
     * Set by onClickSave and onClickShare just before saveImage. It is read again when the
     * background write finishes.
     */
    private boolean shareRequested = false;
    /**
     * True after a successful save. A later Save then shows the already-saved message instead of
     * writing again.
     */
    boolean saved = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String path = FileHelper.ImageDirectory.getFilePath(getContext());
        Bitmap original = BitmapFactory.decodeFile(path);
        if(original == null){
            Toast.makeText(getContext(), getString(R.string.load_image_error_message), Toast.LENGTH_LONG).show();
            return null;
        }

        // Drops the top 60dp of the photo. At density 3 that is 180 px, so a 1080x2340 capture
        // becomes 1080x2160. The bitmap must be taller than this strip or createBitmap throws.
        int height = DimensionUtil.dpToPx(getContext(), 60);
        Bitmap cropBitmap = Bitmap.createBitmap(original, 0, height, original.getWidth(), original.getHeight() - height);

        View rootView = inflater.inflate(R.layout.styleroom_share_fragment, container, false);
        ButterKnife.bind(this, rootView);
        gestureImage = rootView.findViewById(R.id.gesture_image);
        gestureImage.getController().getSettings().setMaxZoom(2.0f).setDoubleTapZoom(-1.0f).setPanEnabled(true)
                .setZoomEnabled(true).setDoubleTapEnabled(false).setRotationEnabled(true).setRestrictRotation(false).setOverscrollDistance(2.0f, 2.0f)
                .setOverzoomFactor(2.0f).setFillViewport(true).setFitMethod(Settings.Fit.HORIZONTAL).setGravity(Gravity.TOP)
                .enableGestures();
        gestureImage.setImageBitmap(cropBitmap);
        gestureImage.getController().addOnStateChangeListener(new GestureController.OnStateChangeListener() {
            @Override
            public void onStateChanged(State state) {
                // Clearing saved here means the next Save renders the current view again instead
                // of showing the already-saved message.
                saved = false;
            }

            @Override
            public void onStateReset(State oldState, State newState) {
            }
        });

        // get screen size
        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The capture on disk is removed only when the screen closes for good, so a rotated or
        // recreated screen decodes it again.
        if (getActivity() != null && getActivity().isFinishing()) {
            new File(FileHelper.ImageDirectory.getFilePath(getContext())).delete();
        }
    }


    /**
     * Writes the watermarked bitmap off the main thread. Back on the main thread, it shares the
     * file or publishes it, depending on shareRequested at that moment; a failed write shows a
     * dialog instead.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        private String imagePath;
        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            try {
                Log.d(StyleroomShareFragment.class.getSimpleName(), "save image task");

                // Any failure below is logged and reported as false to onPostExecute.
                String path = FileHelper.getInstance().createImageFile(getActivity(), 2016);
                imagePath = path;
                File file = new File(path);
                boolean written;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    written = bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Log.d(StyleroomShareFragment.class.getSimpleName(), "save image task end");
                return written;
            } catch (Exception e) {
                Log.d(StyleroomShareFragment.class.getSimpleName(), "save image task error !!");
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean written) {
            dismissProgress();
            if(!written){
                new SingleButtonDialog(getContext(), getString(R.string.msg_not_save_captured_image), () -> {}).show();
            }else if(shareRequested){
                ShareHelper.getInstance().shareFile(getContext(), imagePath);
            }else{
                // From Android 10, the file is copied into the shared Pictures collection, and a
                // failed copy shows a dialog and returns before saved is set. Older versions
                // instead ask the media scanner to index the file where it was written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    boolean success = saveToPictures(imagePath);
                    if(!success){
                        new SingleButtonDialog(
                                getContext(),
                                getString(R.string.msg_not_save_to_pictures_folder),
                                () -> {}
                        ).show();
                        return;
                    }
                }else{
                    getContext().sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( new File(imagePath))) );
                }

                saved = true;
                Toast.makeText(getContext(), getString(R.string.msg_image_saved), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a MediaStore image entry under Pictures, named with a 12-digit yyMMddHHmmss
     * timestamp, and streams the file into it in 1024-byte chunks. A null insert URI or any I/O
     * error is logged, removes the entry and returns false. Below Android 10 it returns false at
     * once.
     */
    private boolean saveToPictures(String filePath){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        Uri uri = null;
        try {
            String fileName = "betripCapture_" + new SimpleDateFormat("yyMMddHHmmss", Locale.KOREA).format(new Date()) + ".png";
            ContentResolver resolver = getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Objects.requireNonNull(uri);
            try (OutputStream outputStream = Objects.requireNonNull(resolver.openOutputStream(uri));
                 FileInputStream input = new FileInputStream(new File(filePath))) {
                byte[] buffer = new byte[1024]; int length;
                while ((length = input.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }

            return true;
        } catch (Exception e) {
            Log.d(StyleroomShareFragment.class.getSimpleName(), String.valueOf(e.getMessage()));
            if (uri != null) {
                getContext().getContentResolver().delete(uri, null, null);
            }
            return false;
        }
    }

    @OnClick(R.id.tv_save)
    void onClickSave(){
        Analytics.getInstance().logEvent("A_StyleroomShare_Save");
        shareRequested = false;
        saveImage();
    }

    @OnClick(R.id.tv_share)
    void onClickShare(){
        Analytics.getInstance().logEvent("A_StyleroomShare_Share");
        shareRequested = true;
        saveImage();
    }

    /**
     * When saved is set, Save only shows a message. Otherwise the drawing cache is rebuilt so the
     * snapshot reflects the current zoom and pan. The snapshot is copied into a mutable bitmap
     * because Canvas needs one, then watermarked and passed to SaveImageTask. Any exception is
     * printed and hides the progress, and no task starts.
     */
    private void saveImage(){
        try {
            if(saved) {
                if(shareRequested){
                    String path = FileHelper.getInstance().createImageFile(getActivity(), 2016);
                    ShareHelper.getInstance().shareFile(getContext(), path);
                }else{
                    Toast.makeText(getContext(), getString(R.string.msg_already_saved), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            showProgress();

            gestureImage.destroyDrawingCache();
            gestureImage.buildDrawingCache();
            Bitmap bitmap = gestureImage.getDrawingCache();

            Bitmap.Config config = bitmap.getConfig();
            // A bitmap can report a null config, so ARGB_8888 is used in that case to give copy a
            // valid format.
            if(config == null){
                config = Bitmap.Config.ARGB_8888;
            }

            Bitmap newBitmap = bitmap.copy(config, true);
            Canvas canvas = new Canvas(newBitmap);

            Bitmap watermark = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_watermark);
            // Anchors the watermark 32 px from the right and bottom edges. On a 1080x1920 canvas,
            // a 200x80 watermark lands at x=848, y=1808.
            canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth() - 32, canvas.getHeight() - watermark.getHeight() - 32 , null);

            new SaveImageTask().execute(newBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

}
