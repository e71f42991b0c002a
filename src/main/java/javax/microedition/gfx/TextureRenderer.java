/*
 * Renders each frame on a GLSurfaceView. The owner paints its back buffer, that bitmap is uploaded
 * as a fresh texture, the texture is drawn on a 1024-unit quad under an orthographic projection,
 * and then it is deleted. The vertex, index and texture-coordinate buffers are built once and
 * reused every frame.
 */
package javax.microedition.gfx;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Texture Renderer
class TextureRenderer implements GLSurfaceView.Renderer {
    final GameSurfaceView owner;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer texCoordBuffer;
    private int[] textureIds;
    private int currentTexture;
    private GLSurfaceView view;

    /**
     * Renderer used to draw the back buffer as a texture
     */
    public TextureRenderer(GameSurfaceView surface, GLSurfaceView view) {
        this.owner = surface;
        this.textureIds = new int[1];
        this.view = view;

        // 4 vertices × 2 floats × 4 bytes = 32. GL pointers need direct buffers in native byte
        // order.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(8 * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(new float[]{0,0,1024,0,0,1024,1024,1024});

        // 6 shorts × 2 bytes = 12.
        byteBuffer = ByteBuffer.allocateDirect(2*6);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(new short[]{0,1,2,1,2,3});
        byteBuffer = ByteBuffer.allocateDirect(8 * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = byteBuffer.asFloatBuffer();
        // Vertex (0,0) takes t = 1, so each row of the bitmap is flipped against GL's bottom-up
        // texture origin.
        texCoordBuffer.put(new float[]{0,1,1,1,0,0,1,0});

        // Each put left its position at the end; rewinding makes GL read from the first element.
        indexBuffer.position(0);
        vertexBuffer.position(0);
        texCoordBuffer.position(0);
    }

    public int createTexture(GL10 gl) {
        Bitmap b = owner.owner.getBackBuffer().getBitmap();
        int[] textures = textureIds;
        // The single-slot textureIds array is reused. Slot 0 gets the new name, which onDrawFrame
        // later deletes.
        gl.glGenTextures(1, textures, 0);
        int texture = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        return texture;
    }

    private long lastFrameTime;

    public void onDrawFrame(GL10 gl) {
        if(owner.ready) {
            long frameTime = System.currentTimeMillis();
            // Passes frames per second from the gap since the last frame, e.g. a 40 ms gap gives
            // 1000 / 40 = 25; two frames within one millisecond count as a 1 ms gap.
            owner.owner.paintFrame(1000 / Math.max(1, frameTime - lastFrameTime));
            lastFrameTime = frameTime;
        } else {
            // lastFrameTime is not updated here. It starts at 0, so the first ready frame passes
            // 1000 / currentTimeMillis(), which is 0.
            owner.owner.paintFrame(0);
        }

        currentTexture = createTexture(gl);

        gl.glLoadIdentity();
        // Shows x 0 to 640 and y 498 to 1024 of the quad; the rest falls outside the view.
        gl.glOrthof(0.0f, 640.0f, 498.0f, 1024.0f, 1.0f, -1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTexture);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

        // The texture drawn this frame is deleted once drawn, so uploads do not pile up; the next
        // frame's createTexture generates its own name.
        gl.glDeleteTextures(1, textureIds, 0);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, view.getWidth(), view.getHeight());
    }

    /**
     * The matrix mode is left at PROJECTION, so the glLoadIdentity and glOrthof calls in each
     * frame act on the projection matrix.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glDisable(256);
        gl.glDisable(GL10.GL_DEPTH_TEST);

        gl.glViewport(0, 0, view.getWidth(), view.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
    }
}
