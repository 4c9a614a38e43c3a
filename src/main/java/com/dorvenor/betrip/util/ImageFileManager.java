/*
 * Reads and writes the photo picked from the gallery. loadBitmap decodes a file with the given
 * sample size (0 or 1 = full size) and gives null for a file that is missing or is no decodable
 * image; StyleroomPhotoActivity then asks for another pick. saveBitmap writes the bitmap as JPEG to
 * destPath (the photo under check), turned upright by the EXIF orientation of the source file,
 * which the decoder does not apply.
 */
package com.dorvenor.betrip.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileManager {
    private static ImageFileManager instance;

    public static ImageFileManager getInstance() {
        if (instance == null) {
            instance = new ImageFileManager();
        }
        return instance;
    }

    public Bitmap loadBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public void saveBitmap(Bitmap bitmap, String srcPath, String destPath) throws IOException {
        int orientation = new ExifInterface(srcPath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try (OutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }
}
