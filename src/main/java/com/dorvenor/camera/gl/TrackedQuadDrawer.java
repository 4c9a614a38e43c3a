/*
 * Base filter that, each time its position attribute is bound, remembers the handle and passes
 * that same value to an optional listener through onTextureId.
 */
package com.dorvenor.camera.gl;

import android.content.Context;

import media.gles.filter.base.BaseFilter;

public class TrackedQuadDrawer extends BaseFilter {
    private int positionHandle;
    private TextureIdListener listener = null;
    private int handleOffset = 0;

    public TrackedQuadDrawer(Context context) {
        super(context);
    }

    @Override
    public void bindPositionAttribute(int positionHandle) {
        super.bindPositionAttribute(positionHandle);
        this.positionHandle = positionHandle;
        // Read once into a local so the null check and the call use the same reference.
        TextureIdListener listener = this.listener;
        if (listener != null) {
            listener.onTextureId(positionHandle);
        }
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public void setHandleOffset(int handleOffset) {
        this.handleOffset = handleOffset;
    }

    public interface TextureIdListener {
        void onTextureId(int id);
    }
}
