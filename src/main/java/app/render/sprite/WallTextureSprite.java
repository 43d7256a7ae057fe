/*
 * Draws a wall quad tiled with the wall_line drawable. loadTexture uploads the bitmap into
 * wallTextureId, updateWallVertices turns four corners into strip order with texture coordinates
 * grown from the wall's extent, and draw binds wallTextureId before rendering with
 * premultiplied-alpha blending.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.nio.Buffer;

import app.resid.DrawableIds;

/**
 * Wall quad filled with a repeating wall_line texture, held in wallTextureId.
 */
public class WallTextureSprite extends TexturedSprite {

    public int wallTextureId;

    public static final int WALL_LINE_RES = DrawableIds.wall_line;

    public Bitmap wallLineBitmap;

    public WallTextureSprite(Context context) {
        super(context);
        // Set here so the inherited wrap setting is already GL_REPEAT when loadTexture calls
        // createTexture.
        textureWrap = GLES20.GL_REPEAT;
        this.wallLineBitmap = BitmapFactory.decodeResource(context.getResources(), WALL_LINE_RES, null);
    }

    @Override
    public int loadTexture() {
        // Uploads wallLineBitmap then recycles it; the texture id is stored in wallTextureId and
        // the method returns 0.
        this.wallTextureId = createTexture(this.wallLineBitmap);
        // The bitmap is decoded only in the constructor, so after this it is null and a later
        // loadTexture has no bitmap to upload.
        if (wallLineBitmap != null && !wallLineBitmap.isRecycled()) {
            wallLineBitmap.recycle();
            wallLineBitmap = null;
        }
        return 0;
    }

    @Override
    public void releaseTexture() {
        if (wallLineBitmap != null && !wallLineBitmap.isRecycled()) {
            wallLineBitmap.recycle();
            wallLineBitmap = null;
        }
        // Deletes only wallTextureId.
        int[] textures = { wallTextureId };
        GLES20.glDeleteTextures(1, textures, 0);
    }

    @Override
    public void recycleBitmap() {
        if (wallLineBitmap != null && !wallLineBitmap.isRecycled()) {
            wallLineBitmap.recycle();
            wallLineBitmap = null;
        }
    }

    /**
     * Expects eight floats: four x, y corners. It reuses the inherited vertices, texCoords and
     * buffers, which must already hold at least eight floats. The output order is corners 0, 3, 1,
     * 2, which is the zigzag a triangle strip needs when the input goes around the perimeter.
     */
    public void updateWallVertices(float[] vertices) {
        // Texture repeats every 0.4 units of wall length
        float w = (float) (Math.abs(vertices[0] - vertices[4]) / 0.4);
        float h = (float) (Math.abs(vertices[1] - vertices[5]) / 0.4);

        this.vertices[0] = vertices[0];
        this.vertices[1] = vertices[1];
        this.vertices[2] = vertices[6];
        this.vertices[3] = vertices[7];
        this.vertices[4] = vertices[2];
        this.vertices[5] = vertices[3];
        this.vertices[6] = vertices[4];
        this.vertices[7] = vertices[5];

        // Only texture indices 3, 4, 6 and 7 change; the rest keep their inherited values.
        // Example: corners 0 and 2 at (0,0) and (0.8,0.2) give w = 2 and h = 0.5, so indices 3 and
        // 7 become 32 and indices 4 and 6 become 8.
        texCoords[3] = texCoords[7] = 16f * w;
        texCoords[4] = texCoords[6] = 16f * h;

        vertexBuffer.put(this.vertices);
        ((Buffer) vertexBuffer).position(0);
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
    }

    public void draw(int positionLocation, int coordLocation) {
        // Assigned before the hidden check, so textureId names the wall texture after any call.
        this.textureId = wallTextureId;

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
