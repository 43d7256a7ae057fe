/*
 * Draws a quad whose four corners come straight from a pose array and fills it with a repeated
 * texture, so the pattern tiles instead of stretching as the area grows. Two bitmaps are decoded
 * at construction, then uploaded as two GL textures and recycled by loadTexture. updateAreaPose
 * rewrites the buffers that the inherited draw reads.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.resid.DrawableIds;

public class AreaOverlay extends TexturedSprite{
    public static final int areaTextureRes = DrawableIds.area_texture;
    public static final int areaTextureResCopy = areaTextureRes;
    public Bitmap areaBitmap;
    public Bitmap secondBitmap;
    public int areaTextureId;
    public int secondTextureId;


    public AreaOverlay(Context context) {
        super(context);
        // Must be set before loadTexture, because createTexture reads the wrap mode when it
        // configures each texture.
        textureWrap = GLES20.GL_REPEAT;
        areaBitmap = BitmapFactory.decodeResource(context.getResources(), areaTextureRes, null);
        secondBitmap = BitmapFactory.decodeResource(context.getResources(), areaTextureResCopy, null);
    }

    @Override
    public int loadTexture() {
        areaTextureId = createTexture(areaBitmap);
        secondTextureId = createTexture(secondBitmap);
        // Both bitmaps are gone after this, so a later call would get texture name 0 for each.
        recycleBitmap();
        return 0;
    }

    @Override
    public void releaseTexture() {
        recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{areaTextureId}, 0);
        GLES20.glDeleteTextures(1, new int[]{secondTextureId}, 0);
    }

    @Override
    public void recycleBitmap() {
        if(areaBitmap != null && !areaBitmap.isRecycled()) {
            areaBitmap.recycle();
            areaBitmap = null;
        }
        if(secondBitmap != null && !secondBitmap.isRecycled()) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
    }

    public void updateAreaPose(float[] pose){
        float NumPixelPerMeter = 400;  //area之间的pair的距离AB间距物理距离和图像的距离
        float DeltaXmeter = Math.abs(pose[0] - pose[4]);
        float DeltaYmeter = Math.abs(pose[1] - pose[5]);

        // Each span is divided by 0.4: an x difference of 0.8 gives 2, which becomes a texture
        // coordinate of 32 below.
        float DeltaXpixel = (float) (DeltaXmeter / (NumPixelPerMeter / 1000.0));
        float DeltaYpixel = (float) (DeltaYmeter / (NumPixelPerMeter / 1000.0));

        // Corners go in as the pose's first, fourth, second and third points; for corners listed
        // around the quad, this zigzag order lets the four-vertex strip cover it.
        vertices[0] = pose[0];
        vertices[1] = pose[1];
        vertices[2] = pose[6];
        vertices[3] = pose[7];

        vertices[4] = pose[2];
        vertices[5] = pose[3];
        vertices[6] = pose[4];
        vertices[7] = pose[5];

        // Texture coordinates above 1 only tile because this sprite's textures repeat on both axes.
        texCoords[3] = DeltaXpixel * 16;
        texCoords[4] = DeltaYpixel * 16;
        texCoords[6] = DeltaYpixel * 16;
        texCoords[7] = DeltaXpixel * 16;

        // put leaves the position at the end, so it is reset for GL to read from the start and for
        // the next update to write from there without overflowing.
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }
}
