/*
 * Holds vertex and texture-coordinate buffers for one full-screen quad, points GL vertex
 * attributes at them, and draws it. Callers bind the position and texture attributes with their
 * program in use, then call draw(), which reads whatever attribute arrays are currently enabled.
 */
package com.dorvenor.camera.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import media.gles.filter.Rotation;
import media.gles.filter.util.BufferUtil;
import media.gles.filter.util.GlUtil;
import media.gles.filter.util.TextureCoordinates;

public class QuadDrawer {
    // Full-screen quad as a triangle strip (x, y, z per vertex)
    private final float[] quadVertices = {
            -1, -1, 0,
            1, -1, 0,
            -1, 1, 0,
            1, 1, 0,
    };

    /**
     * Three floats per vertex, matching size 3 in bindPositionAttribute; a replacement passed to
     * setVertexBuffer must keep that layout.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    public QuadDrawer(boolean flipTexture) {
        vertexBuffer = BufferUtil.createFloatBuffer(quadVertices, 0);
        if (flipTexture) {
            textureBuffer = BufferUtil.createFloatBuffer(TextureCoordinates.rotate(Rotation.NORMAL, false, true), 0);
        } else {
            textureBuffer = BufferUtil.createFloatBuffer(TextureCoordinates.NO_ROTATION, 0);
        }
    }

    public void draw() {
        // Four strip vertices make triangles (0,1,2) and (1,2,3), together covering clip space
        // from -1 to 1 in x and y.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public void bindTextureAttribute(int textureHandle) {
        FloatBuffer textureBuffer = getTextureBuffer();
        // With no buffer, nothing is bound and the attribute keeps its earlier state.
        if (textureBuffer == null) return;
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GlUtil.checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(textureHandle);
        GlUtil.checkGlError("glEnableVertexAttribArray maTextureHandle");
    }

    public void bindPositionAttribute(int positionHandle) {
        FloatBuffer vertexBuffer = getVertexBuffer();
        if (vertexBuffer == null) return;
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GlUtil.checkGlError("glEnableVertexAttribArray maPositionHandle");
    }
}
