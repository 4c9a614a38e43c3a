/*
 * Files of the app, all under its private files directory. ImageDirectory names every path the
 * Styleroom reads or writes; a directory path ends with "/" because callers append file names.
 * One photo file serves the photo check's result, the Styleroom's saved photo and the mode
 * selector's "previous photo"; one capture file is written by the Styleroom and shown by the share
 * screen; the photo under check is image.jpg in the capture directory, where the camera writes its
 * frame and the gallery pick is saved. Also copies the bundled assets on app start (AssetCopier),
 * manages the hair and model download directories, saves the styled capture off the main thread
 * and names the share screen's output file.
 */
package com.dorvenor.betrip.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.dorvenor.betrip.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    private static FileHelper instance;

    public static FileHelper getInstance() {
        if (instance == null) {
            instance = new FileHelper();
        }
        return instance;
    }

    public static class ImageDirectory {

        public static String getPhotoPath(Context context) {
            return context.getFilesDir() + "/photo.png";
        }

        public static String getResultImagePath(Context context) {
            return getPhotoPath(context);
        }

        public static String getReuseImagePath(Context context) {
            return getPhotoPath(context);
        }

        public static String getCapturePath(Context context) {
            return context.getFilesDir() + "/capture.png";
        }

        public static String getFilePath(Context context) {
            return getCapturePath(context);
        }

        /**
         * Created on request, since the camera writes its frame straight into it.
         */
        public static String getCaptureDirectory(Context context) {
            File dir = new File(context.getFilesDir(), "capture");
            dir.mkdirs();
            return dir.getAbsolutePath() + "/";
        }

        public static String getImagePath(Context context) {
            return getCaptureDirectory(context) + "image.jpg";
        }

        public static String getStylePath(Context context, int idx) {
            return context.getFilesDir() + "/hair/" + idx + "/";
        }

        public static String getHairPath(Context context, int idx) {
            return getStylePath(context, idx);
        }

        public static String getModelPath(Context context, int idx) {
            return context.getFilesDir() + "/model/" + idx + "/";
        }
    }

    /**
     * Copies the top-level asset files, leaving out directories such as "res", into the files
     * directory.
     */
    public void copyAssets(Context context) throws IOException {
        AssetManager assets = context.getAssets();
        for (String name : assets.list("")) {
            // Only top-level files: a name with a "/" lies inside a directory.
            if (!name.contains("/") && assets.list(name).length == 0) {
                copyAsset(assets, name, new File(context.getFilesDir(), name));
            }
        }
    }

    /**
     * Copies the asset directory dir with its subdirectories to the same name in the files
     * directory.
     */
    public void copyAssetDirectory(Context context, String dir) throws IOException {
        copyAsset(context.getAssets(), dir, new File(context.getFilesDir(), dir));
    }

    private void copyAsset(AssetManager assets, String path, File dest) throws IOException {
        String[] names = assets.list(path);
        if (names.length > 0) {
            dest.mkdirs();
            for (String name : names) {
                copyAsset(assets, path + "/" + name, new File(dest, name));
            }
            return;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public void prepareDirectory(String path) {
        new File(path).mkdirs();
    }

    public void deleteDirectory(String path) {
        delete(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Writes the bitmap as PNG on a background thread; the callback gets the outcome on the main
     * thread.
     */
    public void saveBitmap(final Bitmap bitmap, final String path, final ResultCallback<Boolean> callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try (OutputStream out = new FileOutputStream(path)) {
                    return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                callback.onResult(isSuccess);
            }
        }.execute();
    }

    /**
     * Path of the share screen's output file number id in the app's Pictures directory, created
     * empty when missing. The same id gives the same file, so the share screen finds the picture
     * it saved before.
     */
    public String createImageFile(Activity activity, int id) throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "styleroom_" + id + ".png");
        file.createNewFile();
        return file.getAbsolutePath();
    }
}
