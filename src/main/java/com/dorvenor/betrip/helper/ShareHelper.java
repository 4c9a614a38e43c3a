/*
 * Opens the system share chooser for a local file, typed as an image, through one lazily created
 * instance. A missing file ends the call silently, and any exception is only logged, so callers
 * get no signal of failure.
 */
package com.dorvenor.betrip.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareHelper {
    private final String tag = "HelperShare";
    private static ShareHelper instance;

    public ShareHelper() {
    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareFile(Context context, String path){
        try {
            Log.d(tag, "others share : " + path);
            File file = new File(path);
            if( !file.exists() ){
                return;
            }

            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.dorvenor.betrip.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            String type = "image/*";
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String title = "공유하기";
            Intent chooserIntent = Intent.createChooser(shareIntent, title);
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants read and write access on the URI to every package that resolves the chooser
            // intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // A fresh chooser is built from the same share intent rather than reusing
            // chooserIntent.
            context.startActivity(Intent.createChooser(shareIntent, title ));
        } catch (Exception e){
            Log.e(tag, "share others error !!", e);
        }
    }
}
