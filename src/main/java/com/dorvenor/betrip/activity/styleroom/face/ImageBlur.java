/*
 * Blurs a Bitmap in place with the RenderScript intrinsic blur and returns that same Bitmap
 * object, so holders of the original see the blurred pixels.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlur {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        RenderScript renderScript = null;

        try {
            renderScript = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(
                    renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

            Allocation output = Allocation.createTyped(renderScript, input.getType());

            // U8_4 means four unsigned bytes per pixel, and the input and output allocations share
            // one type.
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

            scriptIntrinsicBlur.setInput(input);

            // Only an upper clamp to 25 is applied; zero or negative values reach setRadius
            // unchanged.
            radius = radius > 25 ? 25 : radius;
            scriptIntrinsicBlur.setRadius(radius);

            scriptIntrinsicBlur.forEach(output);

            // Writes the result back into the input bitmap rather than into a new one.
            output.copyTo(bitmap);

        } finally {

            // Runs even when allocation or the blur throws, so the context is always released.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
        return bitmap;
    }

}
