/*
 * Once the base class has set up its program, looks up the sTexture sampler uniform and keeps its
 * location for callers binding the external texture.
 */
package com.dorvenor.camera.gl;

import android.content.Context;
import android.opengl.GLES20;

import media.gles.filter.util.GlUtil;

public class ExternalTextureFilter extends ShaderFilter {

    private int textureLocation;

    public ExternalTextureFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must follow super.onInit() so that getProgram() is queried after the base setup.
        textureLocation = GLES20.glGetUniformLocation(getProgram(), "sTexture");
        GlUtil.checkGlError("glGetUniformLocation uniform samplerExternalOES sTexture");
    }

    public int getTextureLocation() {
        return textureLocation;
    }
}
