/*
 * Draws the outline of a four-corner wall in one fixed RGBA colour. The corners are packed as x,
 * y, z into a direct buffer and drawn twice: once as a closed line loop and once as points, with
 * line width scaled by zoom.
 */
package app.render.sprite;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class WallLineSprite extends TexturedSprite {

    public FloatBuffer colorBuffer;
    public static final float[] WALL_COLORS = {
            1.0f, 0.725f, 0.34f, 1.0f,
            1.0f, 0.725f, 0.34f, 1.0f,
            1.0f, 0.725f, 0.34f, 1.0f,
            1.0f, 0.725f, 0.34f, 1.0f
    };

    public WallLineSprite(Context context) {
        super(context);
        setColorBuffer(WALL_COLORS);
    }

    /**
     * Each input x, y pair gets z = 0.1. The 12-float array holds exactly four pairs, so more than
     * eight input floats throws, and fewer leave the remaining corners at 0. Example: {0,0, 1,0,
     * 1,1, 0,1} becomes {0,0,0.1, 1,0,0.1, 1,1,0.1, 0,1,0.1}.
     */
    public void updateLineVertices(float[] vertices) {
        this.vertices = new float[12];

        int count = 0;
        for (int i = 0; i < vertices.length; i = i + 2) {
            this.vertices[count++] = vertices[i];
            this.vertices[count++] = vertices[i + 1];
            this.vertices[count++] = 0.1f;
        }

        ByteBuffer vbb = ByteBuffer.allocateDirect(this.vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(this.vertices);
        ((Buffer) vertexBuffer).position(0);
    }

    public void setColorBuffer(float[] colors) {
        ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        colorBuffer = cbb.asFloatBuffer();
        colorBuffer.put(colors);
        ((Buffer) colorBuffer).position(0);
    }

    public void drawLines(int positionLocation, int colorLocation, int pointSizeLocation, float zoom) {
        // Reloads WALL_COLORS on every call, so colours set through setColorBuffer last only until
        // the next drawLines.
        setColorBuffer(WALL_COLORS);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(colorLocation);
        // Size 3 with stride 12 (three 4-byte floats) reads x, y and z in the layout
        // updateLineVertices writes.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);

        // Example: at zoom 2, lines are 2 wide and the point size uniform gets 1.
        float lineWidth = 1.0f * zoom;
        GLES20.glLineWidth(lineWidth);
        GLES20.glUniform1f(pointSizeLocation, lineWidth / 2.0f);
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);

        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(colorLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
