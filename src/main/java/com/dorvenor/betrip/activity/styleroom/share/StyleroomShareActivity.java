/*
 * Opens the share screen for the last captured photo, closing at once if that file is not on disk.
 * It then requires storage or media-read permissions. When any is missing, it launches
 * PermissionActivity with request code 23 and waits. It shows StyleroomShareFragment only on an OK
 * result for that code and finishes on anything else. Leaving through the close button or back
 * logs an analytics event.
 */
package com.dorvenor.betrip.activity.styleroom.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.activity.permission.PermissionActivity;
import com.dorvenor.betrip.activity.permission.type.TypePermission;
import com.dorvenor.betrip.base.BaseActivity;
import com.dorvenor.betrip.util.Analytics;
import com.dorvenor.betrip.util.FileHelper;

import java.io.File;

public class StyleroomShareActivity extends BaseActivity {
    private final String logTag = StyleroomShareActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.styleroom_share_activity);
        ButterKnife.bind(this);

        String photoPath = FileHelper.ImageDirectory.getFilePath(this);
        File photoFile = new File(photoPath);
        // There is nothing to share without the captured file, so the screen finishes before any
        // permission check.
        if(!photoFile.exists()){
            // error
            finish();
            return;
        }

        if (!hasStoragePermission()) {
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.putExtra((TypePermission.class.getSimpleName()),(Parcelable) TypePermission.storage);
            // Returns without showing the fragment. onActivityResult decides what happens next.
            startActivityForResult(intent, 23);
            return;
        }

        showShareFragment();
    }

    /**
     * Places a new share fragment in frame_layout, tagged with the simple name of Fragment.
     */
    private void showShareFragment(){
        StyleroomShareFragment fragment = new StyleroomShareFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment, Fragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    @OnClick(R.id.iv_close)
    void onClickClose(){
        onBackPressed();
    }

    @SuppressLint("NewApi")
    private boolean hasStoragePermission(){
        boolean missing;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            missing = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        } else {
            missing = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED;
        }

        return !missing;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, also ends the activity.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            showShareFragment();
        } else {
            // stop proccess
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Logged here so the close button, which calls onBackPressed, and the system back key both
        // record the event.
        Analytics.getInstance().logEvent("A_StyleroomShare_Close");
        super.onBackPressed();
    }

}
