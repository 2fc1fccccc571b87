/*
 * Draws the remote cursor on its own transparent GL surface. updateCursorBitmap stores a copy of
 * the RGBA image with its hot spot and scale, moveCursor stores the position, and both request a
 * render. The GL thread then uploads the image into a power-of-two texture when it has changed,
 * and draws one textured quad placed so the hot spot lands on the position. The fields are shared
 * between the caller's thread and the GL thread, so every method that touches them except
 * onSurfaceChanged is synchronized.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the remote cursor locally, on a transparent GL surface above the stream: the last RGBA
 * cursor bitmap, drawn at scale with its hot spot on the last position (view pixels). It draws only
 * when the cursor changes.
 */
public class GlCursorView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Direct buffers in native order, because GL reads them from native memory; eight floats hold
     * four x,y corners.
     */
    private final FloatBuffer vertices = floats(8);
    private final FloatBuffer texCoords = floats(8);
    private final int[] texture = new int[1];
    private ByteBuffer bitmap = null;
    private boolean bitmapChanged = false;
    private int hotX, hotY, width, height, x, y;
    private float scale = 1.0f;

    public GlCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An RGBA 8888 surface with no depth or stencil, so pixels that are not painted stay
        // transparent over the stream.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private static FloatBuffer floats(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public synchronized void updateCursorBitmap(int hotX, int hotY, int width, int height, byte[] rgba,
                                                float scale) {
        this.hotX = hotX;
        this.hotY = hotY;
        this.width = width;
        this.height = height;
        this.scale = scale;
        // Copies the array so that later writes by the caller cannot reach the upload on the GL
        // thread.
        bitmap = ByteBuffer.wrap(rgba.clone());
        bitmapChanged = true;
        requestRender();
    }

    public synchronized void moveCursor(int x, int y) {
        this.x = x;
        this.y = y;
        requestRender();
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glGenTextures(1, texture, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glClearColor(0, 0, 0, 0);
        // A new surface has a new context, so the bitmap is uploaded again.
        bitmapChanged = bitmap != null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        gl.glViewport(0, 0, w, h);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Maps view pixels one to one, with the origin at top left and y growing down, matching
        // moveCursor coordinates.
        gl.glOrthof(0, w, h, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    /**
     * GL ES 1 wants power-of-two textures, so the bitmap fills the top left of one.
     */
    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // With no image, the cleared frame stays fully transparent, so the cursor disappears.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // The smallest power of two not below width: width 20 gives 39, whose highest bit is 32;
        // width 32 gives 63, still 32.
        int texWidth = Integer.highestOneBit(width * 2 - 1);
        int texHeight = Integer.highestOneBit(height * 2 - 1);
        if (bitmapChanged) {
            // Allocates the texture with no data, then fills only its top-left width by height
            // area.
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texWidth, texHeight, 0,
                    GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
            gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmap);
            bitmapChanged = false;
        }
        // For example, x=100, hotX=4 and scale=2 give left=92, so the hot spot pixel is drawn at
        // 100.
        float left = x - hotX * scale, top = y - hotY * scale;
        float right = left + width * scale, bottom = top + height * scale;
        // The fraction of the texture holding the image, e.g. 20/32 = 0.625, so the quad shows
        // only the image area.
        float u = (float) width / texWidth, v = (float) height / texHeight;
        // Corners in triangle-strip order: top-left, top-right, bottom-left, bottom-right.
        // position(0) rewinds after the put so that GL reads from the start.
        vertices.put(new float[] {left, top, right, top, left, bottom, right, bottom}).position(0);
        texCoords.put(new float[] {0, 0, u, 0, 0, v, u, v}).position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
