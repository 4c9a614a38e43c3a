/*
 * Downloads an image on a background thread into the app's private styleroom directory and decodes
 * it into a Bitmap. If a file with the same name is already saved, it is reused instead of fetched
 * again. setUrl must be called before execute, because doInBackground reads url immediately.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public final class UrlBitmapTask extends AsyncTask<Void, Void, Bitmap> {
    private WeakReference<Context> contextRef;
    public  URL url ;

    public final URL getUrl() {
        return this.url;
    }

    public final void setUrl( URL url) {
        this.url = url;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Bitmap doInBackground( Void... params) {
        try {
            Log.d("URLtoBitmapTask", "url : " + getUrl());
            String fileName = getUrl().getFile();
            // Files are keyed only by this derived name, so different URLs that yield the same
            // name share one cached file.
            fileName = StringsKt.substringAfterLast(fileName, "/", fileName);
            fileName = StringsKt.substringBefore(fileName, "?", fileName);

            Context context = contextRef.get();
            File dir = null;
            // If the context has been collected, dir stays null and imgFile resolves from
            // fileName alone.
            if(context != null) {
                dir = context.getDir("styleroom", Context.MODE_PRIVATE);
            }

            File imgFile = new File(dir, fileName);
            // An existing file is decoded as it is, without contacting the URL.
            if(imgFile.exists()) {
                Log.d("URLtoBitmapTask", "isFile : " + imgFile.getPath());
            }else{
                Log.d("URLtoBitmapTask", "noFile : " + imgFile.getPath());
                FileOutputStream outputStream = new FileOutputStream(imgFile);

                // The network stream is closed on both paths; a failed copy also deletes the
                // partial file, so a later call fetches the image again.
                try (InputStream stream = getUrl().openStream()) {
                    ByteStreamsKt.copyTo(stream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                } catch (Throwable error) {
                    try {
                        // The error is rethrown after closeFinally receives both the stream and the
                        // error, then leaves through sneakyThrow.
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(outputStream, error);
                        imgFile.delete();
                    }
                }

                CloseableKt.closeFinally(outputStream, null);
            }

            // BitmapFactory returns null for undecodable files, so the task can yield null.
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    protected void onPostExecute( Bitmap result) {
        super.onPostExecute(result);
    }

    /**
     * The context is held weakly, so a pending task does not keep it alive.
     */
    public UrlBitmapTask( Context context) {
        super();
        this.contextRef = new WeakReference<>(context);
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
