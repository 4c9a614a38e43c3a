/*
 * Screen without a layout that asks for the permissions of the TypePermission extra (under the
 * type's simple name) and finishes with RESULT_OK only when all are granted, else RESULT_CANCELED.
 * Started for a result by StyleroomPhotoActivity (camera 22, storage 23) and StyleroomShareActivity
 * (storage 23). The sets follow those callers' checks: storage is WRITE_ and READ_EXTERNAL_STORAGE
 * below Android 13 and READ_MEDIA_IMAGES, _VIDEO and _AUDIO from 13; camera is CAMERA plus the
 * storage set, since the photo step checks all of them in either mode.
 */
package com.dorvenor.betrip.activity.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvenor.betrip.activity.permission.type.TypePermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TypePermission type = getIntent().getParcelableExtra(TypePermission.class.getSimpleName());

        List<String> permissions = new ArrayList<>();
        if (type == TypePermission.camera) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
        }

        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (missing.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }

        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
