/*
 * Draws one quad textured with the map_navigation drawable, decoded at construction. Its placement
 * comes from processPose in TexturedSprite: setPoints passes 16 and setPointsAndFlip passes 8.
 * draw uses the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend for premultiplied alpha and turns blending
 * off again afterwards.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.resid.DrawableIds;

public class NavigationSprite extends TexturedSprite {

    public static final int NAVIGATION_RES = DrawableIds.map_navigation;

    // 1100, 1100 marks an unknown point
    public float[] points = { 1100, 1100,  0 };

    public NavigationSprite(Context context) {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), NAVIGATION_RES, null);
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array show up in
     * getPoints.
     */
    public void setPoints(float[] points) {
        this.points = points;
        processPose(points, 16);
    }

    public void setPointsAndFlip(float[] points) {
        this.points = points;
        processPose(points, 8);
    }

    public float[] getPoints() {
        return points;
    }

    /**
     * Does nothing when points is null or the sprite is hidden. Otherwise it draws four vertices
     * as a triangle strip, reading two floats per position and two per texture coordinate.
     */
    public void draw(int positionLocation, int coordLocation) {
        if (points == null) {
            return;
        }

        if (hidden) {
            return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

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
}
