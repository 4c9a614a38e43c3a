/*
 * Loads a remote image URL into an ImageView with Glide, using options from createOptions and a
 * listener from createListener. An empty URL is logged and skipped, so the view keeps whatever it
 * showed before. Glide.with(context) ties the request to that context's lifecycle.
 */
package com.dorvenor.betrip.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {
    private static ImageLoader instance;
    private final String tag = "HelperGlide";

    public ImageLoader() {
    }

    public static ImageLoader getInstance() {
        ImageLoader current = instance;
        // instance is private and nothing here assigns it, so each call returns a new ImageLoader
        // that holds only its constant tag.
        return current == null ? new ImageLoader() : current;
    }

    private RequestListener<Drawable> createListener(ImageView image_view) {
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            // Both callbacks return false, which tells Glide the event was not consumed, so Glide
            // still puts the image or error drawable on the target itself.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target , boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        return listener;
    }

    private RequestOptions createOptions(boolean is_fit) {
        RequestOptions options = new RequestOptions();
        options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (is_fit) {
            return options.centerCrop();
        }
        return options;
    }

    public void load(Context context, ImageView image_view, String url, boolean is_fit) {
        // TextUtils.isEmpty is true for both null and an empty string.
        if (TextUtils.isEmpty(url)) {
            Log.d(tag, "image url is null");
            return;
        }
        RequestOptions options = createOptions(is_fit);
        Glide.with(context).load(url)
                .apply(options)
                .listener(createListener(image_view))
                .into(image_view);
    }
}
