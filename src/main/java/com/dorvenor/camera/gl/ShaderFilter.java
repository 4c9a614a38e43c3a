/*
 * A GL program built from a vertex and a fragment shader source. onInit, run on the GL thread,
 * compiles and links them; subclasses such as ExternalTextureFilter extend onInit to look up their
 * uniforms in getProgram().
 */
package com.dorvenor.camera.gl;

import android.content.Context;
import android.opengl.GLES20;

import media.gles.filter.util.GlUtil;

public class ShaderFilter {
    private final String vertexShader;
    private final String fragmentShader;
    private int program;

    public ShaderFilter(Context context, String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void onInit() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        GlUtil.checkGlError("glLinkProgram");
    }

    public int getProgram() {
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GlUtil.checkGlError("glCompileShader");
        return shader;
    }
}
