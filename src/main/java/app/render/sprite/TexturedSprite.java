/*
 * Base for textured quads drawn with OpenGL ES 2.0 in a map view. A subclass decodes a bitmap,
 * loadTexture uploads it on the GL thread and recycles it, and processPose places the quad by
 * rotating and translating a square. draw then feeds both buffers to the bound shader as a
 * triangle strip. processPose does nothing until mResolution is nonzero.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.log.RobotLog;
import app.map.BaseMapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexturedSprite {
    public final String tag = getClass().getSimpleName();
    public Bitmap bitmap;
    /**
     * Four x,y corners in triangle-strip order; the texture coordinates pair with them in the same
     * order.
     */
    public float[] vertices = new float[8];
    public int textureId;
    public float[] texCoords;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public boolean hidden;
    public Context context;
    /**
     * Divisor from pose coordinates to screen units; while it is 0, processPose leaves the quad
     * unchanged.
     */
    public float mResolution;
    // Clamped by default: GLES 2.0 samples a repeating texture whose sides are not powers of two
    // as black. Sprites that tile their texture set GL_REPEAT.
    public int textureWrap = GLES20.GL_CLAMP_TO_EDGE;

    public TexturedSprite(Context context){
        this.context = context;
        texCoords = new float[]{
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };

        // glVertexAttribPointer reads from native code, so the buffers must be direct and
        // native-ordered, at 4 bytes per float.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbb.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    public void processPose(float[] pose, int size){
        if(mResolution == 0){
            RobotLog.logInfo(tag, "processPose mResolution is 0 !");
            return;
        }
        hidden = false;
        // A square of half-width size in screen units, with its corners ordered for the triangle
        // strip.
        float[] points = {
                -size * BaseMapView.screenResolution, size * BaseMapView.screenResolution,
                -size * BaseMapView.screenResolution, -size * BaseMapView.screenResolution,
                size * BaseMapView.screenResolution, size * BaseMapView.screenResolution,
                size * BaseMapView.screenResolution, -size * BaseMapView.screenResolution
        };

        // Radians shifted by a quarter turn, so a heading of pi/2 gives angle 0 and leaves the
        // square unrotated.
        double angle = pose[2] - Math.PI/2;
        float[] rotate = {
                (float) Math.cos(angle), -(float) Math.sin(angle),
                (float) Math.sin(angle), (float) Math.cos(angle)
        };
        for (int i = 0; i < 4; i++){
            // Each corner is rotated, then the pose position scaled by screenResolution /
            // mResolution is added; x 2.0 with mResolution 0.05 lands at 40 times
            // screenResolution.
            vertices[i * 2] = points[i * 2] * rotate[0] + points[1 + i * 2] * rotate[1] + pose[0] * BaseMapView.screenResolution / mResolution;
            vertices[1 + i * 2] = points[i * 2] * rotate[2] + points[1 + i * 2] * rotate[3] + pose[1] * BaseMapView.screenResolution / mResolution;
        }
        if(vertexBuffer == null) {
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer = vbb.asFloatBuffer();
        }
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    /**
     * Draws the quad with its texture, blended as premultiplied alpha; a hidden sprite draws
     * nothing.
     */
    public void draw(int positionLocation, int coordLocation) {
        if (hidden) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Expects a program in use with attributes at these locations; they are disabled
        // afterwards so later draws do not read these buffers.
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(coordLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(coordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void releaseTexture() {
        recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public void recycleBitmap() {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public int createTexture(Bitmap mapBitmap) {
        int[] textures = new int[1];
        if (mapBitmap != null && !mapBitmap.isRecycled()) {

          //generate one texture pointer
            GLES20.glGenTextures(1, textures, 0);
            //...and bind it as a 2D texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            //nearest minification, linear magnification
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            // Only level 0 is uploaded, so a non-mipmap minification filter is needed; the GL
            // default mipmap filter would leave the texture incomplete.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            //Different possible texture parameters, e.g. GL10.GL_CLAMP_TO_EDGE
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, textureWrap);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, textureWrap);

            //Use the Android GLUtils to specify a two-dimensional texture image from our bitmap
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mapBitmap, 0);
        }
        else {
            // Name 0 is GL's default texture, so a missing or recycled bitmap yields no uploaded
            // image.
            textures[0] = 0;
        }
        return textures[0];
    }

    public int loadTexture(){
        // Needs a current GL context on this thread; because the bitmap is then recycled, a second
        // call sets textureId to 0.
        textureId = createTexture(bitmap);
        recycleBitmap();
        return textureId;
    }
}
