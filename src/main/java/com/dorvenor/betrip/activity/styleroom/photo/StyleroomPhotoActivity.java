/*
 * Runs the photo step of the style room. It checks camera and media permissions, asking
 * PermissionActivity for them when any is missing. Depending on the TypeMedia string from the
 * launching intent, it then either places StyleroomPhotoCameraFragment in frame_layout or launches
 * the system image picker. A picked image is loaded, stored under the image directory and handed
 * to StyleroomPhotoFilterFragment, which reads it back from that directory. Both fragments report
 * back through this activity's LoadCallback methods: onResult(false) from the camera fragment
 * opens filtering, onResult(true) from the filter fragment finishes with RESULT_OK, and onFailed
 * goes back to capturing or picking.
 */
package com.dorvenor.betrip.activity.styleroom.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.permission.PermissionActivity;
import com.dorvenor.betrip.activity.permission.type.TypePermission;
import com.dorvenor.betrip.base.BaseActivity;
import com.dorvenor.betrip.callback.LoadCallback;
import com.dorvenor.betrip.popup.SingleButtonDialog;
import com.dorvenor.betrip.type.TypeMedia;
import com.dorvenor.betrip.util.FileHelper;
import com.dorvenor.betrip.util.ImageFileManager;


public class StyleroomPhotoActivity extends BaseActivity implements LoadCallback<Boolean> {

    private final String TAG = "StyleroomPhotoActivity";
    /**
     * Set once in onCreate from the intent and compared with TypeMedia.CAMERA's value everywhere
     * to choose between the camera path and the gallery path.
     */
    private String mediaType;
    /**
     * Copied from the "callActivity" extra and may be null; it is only forwarded to the filter
     * fragment in its arguments.
     */
    private String callerActivity;
    /**
     * Set only when the camera path opens; onKeyDown checks it for null to decide whether volume
     * keys trigger a capture.
     */
    StyleroomPhotoCameraFragment cameraFragment;

    /**
     * Returns true only when every listed permission compares equal to PERMISSION_GRANTED. The set
     * depends on the API level, and the camera permission is required on both branches, even in
     * gallery mode.
     */
    private boolean isPermissionGranted() {

        boolean isGrantedPermission = true;
        // Below Android 13 (TIRAMISU), storage access is checked with the WRITE_ and
        // READ_EXTERNAL_STORAGE pair.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            isGrantedPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            // From Android 13, the three READ_MEDIA_* permissions take the place of the storage
            // pair.
            isGrantedPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
        return isGrantedPermission;
    }

    /**
     * Called from the unreadable-image dialog's button so the user can pick another image; it
     * simply repeats openMedia.
     */
    private void reopenMedia() {
        this.openMedia();
    }

    /**
     * Any exception is only logged, which leaves the activity open with nothing placed in
     * frame_layout.
     */
    private void openMedia() {

        try {

            // Repeats onCreate's empty check because this method also runs from onActivityResult
            // and onFailed.
            if(TextUtils.isEmpty(mediaType)) {
                finish();
                return;
            }

            if(mediaType.equals(TypeMedia.CAMERA.getValue())) {
                // 카메라 호출
                cameraFragment = new StyleroomPhotoCameraFragment();
                // Registering this activity lets the camera fragment report back through onResult
                // and onFailed.
                cameraFragment.setCallback(this);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_layout, cameraFragment, StyleroomPhotoCameraFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                // 갤러리 호출
                String[] mimetypes = {"image/jpeg"};
                // Request code 2 is the one onActivityResult treats as the gallery result;
                // EXTRA_MIME_TYPES narrows the picker to JPEG files.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                startActivityForResult(intent, 2);
            }
        } catch(Exception e){
            Log.e(TAG, "move to fragment error !!", e);
        }
    }

    /**
     * Reached from the filter fragment's back button and retry text, both of which call onFailed
     * on their result callback.
     */
    @Override
    public void onFailed() {
        // 재촬영 클릭!
        if(mediaType.equals(TypeMedia.CAMERA.getValue())) {
            // 다시 카메라 촬영으로 돌아감
            onBackPressed();
        } else {
            // 이미지 promptpicker를 다시 호출함
            openMedia();
        }
    }

    /**
     * 결과 처리
     *
     * @param result Boolean
     */
    @Override
    public void onResult(Boolean result) {
        // 결과 처리
        // Walks every fragment the manager holds and acts on the pair of fragment class and
        // result. A camera fragment with false opens filtering, and a filter fragment with true
        // finishes; any other pairing is skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if(fragment instanceof StyleroomPhotoCameraFragment && result == false) {

                // These are the same two argument keys that the filter fragment reads in
                // onCreateView: TypeMedia's simple name and "callActivity".
                Bundle bundle = new Bundle();
                bundle.putString(TypeMedia.class.getSimpleName(), mediaType);
                bundle.putString("callActivity", callerActivity);

                StyleroomPhotoFilterFragment filterFragment = new StyleroomPhotoFilterFragment();
                filterFragment.setArguments(bundle);
                // Registering this activity is what lets the filter fragment's save reach the
                // result == true branch below.
                filterFragment.setResultCallback(this);
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.frame_layout, filterFragment, StyleroomPhotoFilterFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            } else if(fragment instanceof StyleroomPhotoFilterFragment && result == true) {
                // 저장 클릭!!  --> 종료함
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Request codes 22 and 23 are the camera and storage permission requests started in onCreate,
     * and 2 is the gallery pick; any other code finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 22 || requestCode == 23) {
            if(resultCode == RESULT_OK) {
                openMedia();
            } else {
                // 권한이 허용 안됨
                finish();
            }
        } else if(requestCode == 2) {
            // 갤러리의 경우에....!!
            if (resultCode == RESULT_OK && data != null) {

                try {
                    Uri uri = data.getData();

                    // Only the DATA column is projected, so cursor index 0 below holds the picked
                    // item's file path, which ImageFileManager is then given.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    // A null cursor returns without finishing; as for an unusable image, the
                    // dialog's button reopens the picker.
                    if(cursor == null) {
                        new SingleButtonDialog(this, getString(R.string.msg_not_convert_image_for_experience), () -> reopenMedia()).show();
                        return;
                    }

                    String imgPath;
                    try {
                        cursor.moveToFirst();
                        imgPath = cursor.getString(0);
                    } finally {
                        cursor.close();
                    }

                    // A null bitmap marks an image that cannot be used; the dialog's button
                    // reopens the picker instead of closing the activity.
                    Bitmap possibleBitmap = ImageFileManager.getInstance().loadBitmap(imgPath, 0);
                    if(possibleBitmap == null) {
                        // 불가능한 이미지라는 메시지 박스를 만들어주고, 재선택하게 함
                        new SingleButtonDialog(this, getString(R.string.msg_not_convert_image_for_experience), () -> {
                            reopenMedia();
                        }).show();
                        return;
                    }

                    // 가능하면
                    String folderPath = FileHelper.ImageDirectory.getImagePath(this);
                    // The save uses the image directory path, the same getImagePath value the
                    // filter fragment decodes in onCreateView, so it must run before that fragment
                    // is created.
                    ImageFileManager.getInstance().saveBitmap(possibleBitmap, imgPath, folderPath);

                    // 다음 프래그먼트로 넘어가는 작업!!!
                    Bundle bundle = new Bundle();
                    bundle.putString(TypeMedia.class.getSimpleName(), mediaType);
                    bundle.putString("callActivity", callerActivity);

                    StyleroomPhotoFilterFragment filterFragment = new StyleroomPhotoFilterFragment();
                    filterFragment.setArguments(bundle);
                    filterFragment.setResultCallback(this);

                    // Unlike the camera path in onResult, this transaction is tagged with
                    // Fragment's simple name rather than the filter fragment's.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_layout, filterFragment, Fragment.class.getSimpleName())
                            .commitAllowingStateLoss();
                } catch(Exception e) {
                    Log.e(TAG, "gallery result error !!", e);
                    // As for an unusable image, the dialog's button reopens the picker.
                    new SingleButtonDialog(this, getString(R.string.msg_not_convert_image_for_experience), () -> reopenMedia()).show();
                }
            } else {
                // If the picker was cancelled or returned no data, the activity closes.
                finish();
            }
        }  else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.styleroom_photo_activity);

        // The intent must carry a non-empty string under TypeMedia's simple name; otherwise the
        // activity finishes at once.
        if(getIntent() == null || getIntent().hasExtra(TypeMedia.class.getSimpleName()) == false) {
            finish();
            return;
        }

        mediaType = getIntent().getStringExtra(TypeMedia.class.getSimpleName());
        if(TextUtils.isEmpty(mediaType)) {
            finish();
            return;
        }

        callerActivity = getIntent().getStringExtra("callActivity");
        // 권한 체크를함.
        if(isPermissionGranted() == false) {

            Intent intent = null;
            int requestCode = 0;
            // Camera mode asks for TypePermission.camera with code 22 and gallery mode asks for
            // TypePermission.storage with code 23; onActivityResult handles both codes the same
            // way.
            if(mediaType.equals(TypeMedia.CAMERA.getValue())) {
                intent = new Intent(this, PermissionActivity.class);
                intent.putExtra(TypePermission.class.getSimpleName(), (Parcelable) TypePermission.camera);
                requestCode = 22;
            } else {
                intent = new Intent(this, PermissionActivity.class);
                intent.putExtra(TypePermission.class.getSimpleName(), (Parcelable) TypePermission.storage);
                requestCode = 23;
            }

            startActivityForResult(intent, requestCode);
        } else {
            openMedia();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While a camera fragment exists, either volume key triggers a capture and returns true,
        // so the key does not reach the default handling.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if(cameraFragment != null) {
                cameraFragment.startCaptureFromOutside();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
