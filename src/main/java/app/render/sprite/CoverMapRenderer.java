/*
 * Keeps a grid map as one RGBA byte array, mirrors it into an ARGB bitmap and draws that bitmap as
 * a textured quad spanning the map's bounds in screen units. updateGlobalMap or
 * updateGlobalMapIndexed replaces the whole grid and sets its size, bounds and mResolution. The
 * local-map, cover-history, pose and path writers then recolour cells of that array in place, and
 * each public writer ends with rebuildBitmap. dataChanged links the two sides: writers set it,
 * rebuildBitmap copies only while it is set, and draw uploads a new texture once and clears it. A
 * global update has to come first, because the in-place writers index pixelData by mapWidth and
 * convert positions with minX, minY or mResolution.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.log.RobotLog;
import app.map.BaseMapView;

/**
 * Renders an occupancy grid as an RGBA texture; pixelData holds 4 bytes per cell (R,G,B,A) in
 * row-major order, and gridBitmap mirrors it for upload.
 */
public class CoverMapRenderer extends TexturedSprite {
    /**
     * Log tag passed to every RobotLog call in this class.
     */
    public static final String TAG = "f";
    /**
     * World bounds of the last global map; cover and history updates measure their cell offsets
     * from minX and minY.
     */
    public float minX, minY, maxX, maxY;
    /**
     * Grid width in cells; 0 means no map, so draw returns at once and isMapReady is false.
     */
    public int mapWidth;
    public int mapHeight;
    /**
     * Last global grid, stored without copying; only getValidArea reads it.
     */
    public byte[] gridData;
    /**
     * Four bytes R, G, B, A per cell in row-major order, so cell (x, y) starts at index (y *
     * mapWidth + x) * 4; e.g. mapWidth 200 puts cell (3, 2) at 1612.
     */
    public byte[] pixelData;
    /**
     * ARGB_8888 copy of pixelData, sized mapWidth by mapHeight and uploaded by draw and
     * loadTexture.
     */
    public Bitmap gridBitmap;
    /**
     * Set by the writers, required by rebuildBitmap, and cleared by draw after it re-uploads the
     * texture.
     */
    public boolean dataChanged = false;

    /**
     * Paired with the corners from setPositions: the two maxY corners get t = 1, so bitmap row 0
     * (t = 0) lands at minY, matching toWorldY.
     */
    public float[] flippedTexCoords = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    public CoverMapRenderer(Context context) {
        super(context);
        // Direct native-order buffer, 4 bytes per float, as GL client-side attribute arrays need;
        // it replaces the inherited texCoordBuffer with the flipped coordinates.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(flippedTexCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuffer.asFloatBuffer();
        texCoordBuffer.put(flippedTexCoords);
        // Rewind so GL reads from the first coordinate.
        texCoordBuffer.position(0);
        RobotLog.logInfo(TAG,"mScreenResolution : " + BaseMapView.screenResolution);
    }

    /**
     * Scales world bounds into screen units by screenResolution / mResolution; mResolution must be
     * set first, and a zero mResolution leaves the vertices untouched.
     */
    public final void setPositions(float maxX, float maxY, float minX, float minY) {
        if(this.mResolution == 0f){
            return;
        }
        // Example: screenResolution 20 and mResolution 0.05 give ratio 400, so minX -2.5 becomes
        // vertex x -1000.
        float ratio = BaseMapView.screenResolution / this.mResolution;
        // Corners go in triangle-strip order (minX,maxY), (minX,minY), (maxX,maxY), (maxX,minY),
        // the same order flippedTexCoords follows.
        vertices[0] = minX * ratio;
        vertices[1] = maxY * ratio;

        vertices[2] = minX * ratio;
        vertices[3] = minY * ratio;

        vertices[4] = maxX * ratio;
        vertices[5] = maxY * ratio;

        vertices[6] = maxX * ratio;
        vertices[7] = minY * ratio;
        vertexBuffer.put(vertices);
        // Rewinding keeps the next put overwriting from index 0 and lets GL read all eight floats.
        vertexBuffer.position(0);
        RobotLog.logInfo(TAG, "mPosition : " + Arrays.toString(vertices));
    }

    /**
     * Replaces the whole map: gridData holds sx * sy cells row-major, each turned into four colour
     * bytes by its sign, and sx, sy, the bounds and res become the new state.
     */
    public void updateGlobalMap(int sx, int sy, float maxX, float maxY, float minX, float minY, float res, byte[] gridData) {
        RobotLog.logInfo(TAG, "updateGlobalMap -> sx : " + sx + ", sy : " + sy
                +", minX : " + minX +", minY : " + minY +", maxX : " + maxX+", maxY : " + maxY
                +", res : " + res +", gridData : " + gridData.length);
        this.mResolution = res;
        // Must run after mResolution is assigned, since setPositions returns early on zero
        // mResolution.
        setPositions(maxX, maxY, minX, minY);
        // Collects the distinct cell values only for the log line below.
        Set<Object> set = new HashSet<>();
        // A fresh array on each call, so earlier cover and local-map painting is dropped.
        pixelData = new byte[gridData.length * 4];
        for (int i = 0; i < gridData.length; i++) {
            set.add(gridData[i]);
            // Java bytes are signed, so a raw 0xff cell reads as -1 and takes the last branch;
            // only values 1 to 127 take this one.
            if(gridData[i] > 0) {
                pixelData[i * 4] = (byte) 0xf5;         //R
                pixelData[i * 4 + 1] = (byte) 0xf3;     //G
                pixelData[i * 4 + 2] = (byte) 0xff;     //B
                pixelData[i * 4 + 3] = (byte) 0xff;     //A
            } else if(gridData[i] == 0) {
                pixelData[i * 4] = (byte) 0xda;         //R
                pixelData[i * 4 + 1] = (byte) 0xdb;     //G
                pixelData[i * 4 + 2] = (byte) 0xe3;     //B
                pixelData[i * 4 + 3] = (byte) 0xff;     //A
            } else {
                pixelData[i * 4] = (byte) 0x7b;         //R
                pixelData[i * 4 + 1] = (byte) 0x87;     //G
                pixelData[i * 4 + 2] = (byte) 0xab;     //B
                pixelData[i * 4 + 3] = (byte) 0xff;     //A
            }
        }
        RobotLog.logInfo(TAG, "Set -------------------- : " + set);
        // rebuildBitmap returns early unless this flag is set, so it has to be raised first.
        dataChanged = true;
        // rebuildBitmap runs before mapWidth and mapHeight are updated so it can compare old and
        // new sizes and recreate gridBitmap only on a size change.
        rebuildBitmap(sx, sy, pixelData);
        mapWidth = sx;
        mapHeight = sy;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        // Kept by reference, so later changes to the caller's array show up in getValidArea.
        this.gridData = gridData;
    }

    /**
     * Works like updateGlobalMap, but cells must equal -1, 0, 1 or 2 exactly; any other value
     * leaves its four bytes at zero, giving alpha 0.
     */
    public void updateGlobalMapIndexed(int sx, int sy, float maxX, float maxY, float minX, float minY, float res, byte[] gridData) {
        RobotLog.logInfo(TAG, "updateGlobalMap -> sx : " + sx + ", sy : " + sy
                +", minX : " + minX +", minY : " + minY +", maxX : " + maxX+", maxY : " + maxY
                +", res : " + res +", gridData : " + gridData.length);
        this.mResolution = res;
        setPositions(maxX, maxY, minX, minY);
        Set<Object> set = new HashSet<>();
        pixelData = new byte[gridData.length * 4];
        for (int i = 0; i < gridData.length; i++) {
            set.add(gridData[i]);
            if(gridData[i] == 1) {
                pixelData[i * 4] = (byte) 0xf5;           //R
                pixelData[i * 4 + 1] = (byte) 0xf3;     //G
                pixelData[i * 4 + 2] = (byte) 0xff;     //B
                pixelData[i * 4 + 3] = (byte) 0xff;    //A
            } else if(gridData[i] == 0) {
                pixelData[i * 4] = (byte) 0xda;         //R
                pixelData[i * 4 + 1] = (byte) 0xdb;     //G
                pixelData[i * 4 + 2] = (byte) 0xe3;     //B
                pixelData[i * 4 + 3] = (byte) 0xff;     //A
            } else if(gridData[i] == -1) {
                pixelData[i * 4] = (byte) 0x7b;         //R
                pixelData[i * 4 + 1] = (byte) 0x87;     //G
                pixelData[i * 4 + 2] = (byte) 0xab;     //B
                pixelData[i * 4 + 3] = (byte) 0xff;     //A
            } else if(gridData[i] == 2) {
                pixelData[i * 4] = (byte) 0xe5;         //R
                pixelData[i * 4 + 1] = (byte) 0xe9;     //G
                pixelData[i * 4 + 2] = (byte) 0xff;     //B
                pixelData[i * 4 + 3] = (byte) 0xff;     //A
            }
        }
        RobotLog.logInfo(TAG,"Set -------------------- : " + set);
        dataChanged = true;
        rebuildBitmap(sx, sy, pixelData);
        mapWidth = sx;
        mapHeight = sy;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.gridData = gridData;
    }

    /**
     * Returns {centerX, centerY, width, height} in screen units for the bounding box of all
     * non-zero cells, or null when the grid is missing or size-mismatched, or the box is empty or
     * one cell thick.
     */
    public float[] getValidArea() {
        if (gridData == null || mapWidth == 0 || mapHeight == 0 || (mapWidth * mapHeight) != gridData.length) {
            return null;
        }
        // Bounds start inverted so the first non-zero cell sets all four; with no non-zero cell,
        // left stays at mapWidth and right at 0.
        int saveTempLeft = mapWidth;
        int saveTempRight = 0;
        int saveTempTop = mapHeight;
        int saveTempBottom = 0;
        for (int i = 0; i < mapHeight; i ++) {
            for (int j = 0; j < mapWidth; j ++) {
                int savePos = i * mapWidth + j;
                if(gridData[savePos] == 0) {
                    continue;
                }
                if (j < saveTempLeft) {
                    saveTempLeft = j;
                }
                if (j > saveTempRight) {
                    saveTempRight = j;
                }
                if (i < saveTempTop) {
                    saveTempTop = i;
                }
                if (i >  saveTempBottom) {
                    saveTempBottom = i;
                }
            }
        }
        RobotLog.logInfo(TAG, "getValidArea -> left : " + saveTempLeft + ", right : " + saveTempRight
                + ", top : " + saveTempTop + ", bottom : " + saveTempBottom);
        // Strict comparisons reject a single-row or single-column box as well as the inverted
        // empty case.
        if (saveTempLeft < saveTempRight && saveTempTop < saveTempBottom) {
            // Example: mapWidth 100 with bounds -2.5..2.5 and columns 10 and 30 gives world x -2.0
            // and -1.0, so centre -1.5 and width 1.0, each already multiplied by screenResolution
            // / mResolution.
            float unitPixelLeft = toWorldX(saveTempLeft);
            float unitPixelRight = toWorldX(saveTempRight);
            float unitPixelTop = toWorldY(saveTempTop);
            float unitPixelBottom = toWorldY(saveTempBottom);
            float centerX = (unitPixelLeft + unitPixelRight) / 2;
            float centerY = (unitPixelTop + unitPixelBottom) / 2;
            float unitPixelWidth = unitPixelRight - unitPixelLeft;
            // Bottom minus top, because a larger row index lies at a larger world y.
            float unitPixelHeight = unitPixelBottom - unitPixelTop;
            return new float[]{centerX, centerY, unitPixelWidth, unitPixelHeight};
        }
        return null;
    }

    /**
     * True once a global update has stored a non-zero size, and until resetMap.
     */
    public boolean isMapReady() {
        return mapWidth > 0 && mapHeight > 0;
    }

    /**
     * Zero width makes draw return early and isMapReady false; gridBitmap and gridData are kept.
     */
    public void resetMap() {
        RobotLog.logInfo(TAG,"resetMap");
        // With mapWidth 0, the next global update sees a size change in rebuildBitmap and creates
        // a new gridBitmap.
        this.mapWidth = 0;
        this.mapHeight = 0;
        minX = 0;
        minY = 0;
        // mResolution 0 makes setPositions return early until a global update assigns a new
        // resolution.
        mResolution = 0;
        dataChanged = false;
        pixelData = null;
    }

    /**
     * Maps a column index linearly from [0, mapWidth] onto [minX, maxX], then into screen units as
     * setPositions does; e.g. column 50 of 100 with bounds -2.5..2.5 gives 0. Needs non-zero
     * mapWidth and mResolution.
     */
    public final float toWorldX(int pixelX) {
        float worldX = pixelX * (this.maxX - this.minX) / this.mapWidth + this.minX;
        return worldX * BaseMapView.screenResolution / mResolution;
    }

    /**
     * Rows count upward, so row 0 maps to minY and row mapHeight to maxY.
     */
    public final float toWorldY(int pixelY) {
        float worldY = pixelY * (this.maxY - this.minY) / this.mapHeight + this.minY;
        return worldY * BaseMapView.screenResolution / mResolution;
    }

    /**
     * Overlays a grid with its own origin onto the current pixelData: each zero cell paints the
     * colour 0xe5, 0xe9, 0xff at the matching stored cell, shifted by the origin difference. sx
     * and sy size only the incoming grid; the stored size is unchanged.
     */
    public void updateCoverHistoryMap(int sx, int sy, float maxX, float maxY, float minX, float minY, float res, byte[] gridData) {
        RobotLog.logInfo(TAG, "UpdateCoverHistoryMap -> sx : " + sx + ", sy : " + sy
                +", minX : " + minX +", minY : " + minY +", maxX : " + maxX+", maxY : " + maxY
                +", res : " + res +", gridData : " + gridData.length);

        // Offset in whole cells, truncated toward zero; e.g. minX -2.0 against a stored -2.5 at
        // res 0.05 gives moveX 10.
        int moveX = (int) ((minX - this.minX) / res);
        int moveY = (int) ((minY - this.minY) / res);
        for (int i = 0; i < sy; i++) {
            for (int j = 0; j < sx; j++) {
                int position = i * sx + j;
                if(gridData[position] == 0) {
                    // Rows are addressed with the stored mapWidth, not sx, since p indexes the
                    // stored pixelData.
                    int p = (j + moveX) * 4 + (i + moveY) * mapWidth * 4;

                    // p and the length of pixelData are both multiples of 4, so p + 2 in range
                    // means all four bytes are; cells already in the 0x7b,0x87,0xab or
                    // 0xda,0xdb,0xe3 colour keep it.
                    if(p + 2 < pixelData.length && p >= 0
                            && !(pixelData[p] == (byte) 0x7b && pixelData[p+1] == (byte) 0x87 && pixelData[p+2] == (byte) 0xab && pixelData[p+3] == (byte) 0xff)
                            && !(pixelData[p] == (byte) 0xda && pixelData[p+1] == (byte) 0xdb && pixelData[p+2] == (byte) 0xe3 && pixelData[p+3] == (byte) 0xff)

                    ) {
                        pixelData[p] = (byte) 0xe5;             //R
                        pixelData[p + 1] = (byte) 0xe9;         //G
                        pixelData[p + 2] = (byte) 0xff;         //B
                        pixelData[p + 3] = (byte) 0xff;         //A
                        // Raised only when a cell is painted, so rebuildBitmap skips the copy if
                        // nothing changed and no earlier change is pending.
                        dataChanged = true;
                    }
                }
            }
        }
        rebuildBitmap(mapWidth, mapHeight, pixelData);
    }

    /**
     * Applies point updates to the current grid: localData is a run of 5-byte records, each a
     * short x, a short y and a signed value byte, read in native byte order.
     */
    public void updateLocalMap(byte[] localData) {
        // Whole records only; e.g. 23 bytes give 4 records and the last 3 bytes are ignored.
        int sx = localData.length / 5;
        RobotLog.logInfo(TAG, "updateLocalMap -> localData length : " + localData.length);

        // Copying into a native-order buffer lets getShort read the coordinates in the device's
        // byte order.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(sx * 5).order(ByteOrder.nativeOrder());
        byteBuffer.put(localData, 0, sx * 5).position(0);
        for(int i = 0; i < sx; i++) {
            short xx = byteBuffer.getShort();
            short yy = byteBuffer.getShort();
            short isBf = (short) byteBuffer.get();
            // x and y are cells of the stored grid, so rows are mapWidth cells long.
            int position = xx * 4 + yy * mapWidth * 4;
            if(position + 2 < pixelData.length && position >= 0
            ) {
                if(isBf > 0) {
                    // A positive value takes the 0xf5,0xf3,0xff colour unless the cell already has
                    // the cover colour 0xe5,0xe9,0xff, which is kept.
                    if(!(pixelData[position] == (byte) 0xe5
                            && pixelData[position + 1] == (byte) 0xe9
                            && pixelData[position + 2] == (byte) 0xff
                            && pixelData[position + 3] == (byte) 0xff)){
                        pixelData[position] = (byte) 0xf5;         //R
                        pixelData[position + 1] = (byte) 0xf3;     //G
                        pixelData[position + 2] = (byte) 0xff;     //B
                        pixelData[position + 3] = (byte) 0xff;     //A
                    }
                } else if(isBf == 0) {
                    pixelData[position] = (byte) 0xda;         //R
                    pixelData[position + 1] = (byte) 0xdb;     //G
                    pixelData[position + 2] = (byte) 0xe3;     //B
                    pixelData[position + 3] = (byte) 0xff;     //A
                } else {
                    pixelData[position] = (byte) 0x7b;         //R
                    pixelData[position + 1] = (byte) 0x87;     //G
                    pixelData[position + 2] = (byte) 0xab;     //B
                    pixelData[position + 3] = (byte) 0xff;     //A
                }
                // Set for every in-range record, even if the colour stayed the same.
                dataChanged = true;
            }
        }
        rebuildBitmap(mapWidth, mapHeight, pixelData);
    }

    /**
     * Marks cover between two poses given in world units: each pose becomes a cell by truncation,
     * and a square of radius 4, up to 9 by 9 cells, is painted around it.
     */
    public void updateCoverMapExtTruncated(float[] poseFirst, float[] poseSecond){
        RobotLog.logInfo(TAG, "updateCoverMapExt -> poseFirst : "+ Arrays.toString(poseFirst) + ", poseSecond : "+ Arrays.toString(poseSecond)
                +"  ,mMinX = "+this.minX +"  ,mMinY = "+this.minY+"  ,mResolution= "+this.mResolution);
        // Example: x 0.0 with minX -2.5 and mResolution 0.05 gives cell 50.
        int x1 = (int) ((poseFirst[0] - this.minX) / this.mResolution);
        int y1 = (int) ((poseFirst[1] - this.minY) / this.mResolution);

        int x2 = (int) ((poseSecond[0] - this.minX) / this.mResolution);
        int y2 = (int) ((poseSecond[1] - this.minY) / this.mResolution);

        //计算两点距离
        float dist = (float) Math.sqrt((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2)) * this.mResolution;
        // Distance is rescaled by mResolution, so 0.3 is in world units, not cells.
        if(dist > 0.3) {
            // When the cells are more than 0.3 apart, a third square at their integer midpoint is
            // painted too; e.g. cells (10, 10) and (20, 10) at 0.05 give 0.5, which adds (15, 10).
            paintCoverArea(x1, y1, 4);
            paintCoverArea(x2, y2, 4);
            paintCoverArea((x1 + x2) / 2, (y1 + y2) / 2, 4);
        } else {
            paintCoverArea(x1, y1, 4);
            paintCoverArea(x2, y2, 4);
        }
        rebuildBitmap(mapWidth, mapHeight, pixelData);
    }

    /**
     * Like updateCoverMapExtTruncated, but rounds each pose to the nearest cell and paints squares
     * of radius 8, up to 17 by 17 cells.
     */
    public void updateCoverMapExt(float[] poseFirst, float[] poseSecond){
        RobotLog.logInfo(TAG, "updateCoverMapExt -> poseFirst : "+ Arrays.toString(poseFirst) + ", poseSecond : "+ Arrays.toString(poseSecond)
                +"  ,mMinX = "+this.minX +"  ,mMinY = "+this.minY+"  ,mResolution= "+this.mResolution);
        // Example: x 0.03 with minX 0 and mResolution 0.05 is 0.6 cells, which rounds to 1 where
        // truncation would give 0.
        int x1 = Math.round((poseFirst[0] - this.minX) / this.mResolution);
        int y1 = Math.round((poseFirst[1] - this.minY) / this.mResolution);

        int x2 = Math.round((poseSecond[0] - this.minX) / this.mResolution);
        int y2 = Math.round((poseSecond[1] - this.minY) / this.mResolution);

        //计算两点距离
        float dist = (float) Math.sqrt((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2)) * this.mResolution;
        if(dist > 0.3) {
            paintCoverArea(x1, y1, 8);
            paintCoverArea(x2, y2, 8);
            paintCoverArea((x1 + x2) / 2, (y1 + y2) / 2, 8);
        } else {
            paintCoverArea(x1, y1, 8);
            paintCoverArea(x2, y2, 8);
        }
        rebuildBitmap(mapWidth, mapHeight, pixelData);
    }

    /**
     * Paints cover for a batch of segments; s holds four floats per segment (x1, y1, x2, y2),
     * measured from the grid centre rather than from minX and minY.
     */
    public void updateCoverPath(float[] s) {
        // Leftover floats are ignored; e.g. a length of 10 gives 2 segments.
        int size =  s.length / 2 / 2;
        RobotLog.logInfo(TAG, "updateCoverPath -> poseNum : "+ size);
        for(int i = 0; i < size; i++) {
            // mapWidth / 2 is integer division; e.g. 1.0 at mResolution 0.05 on a 200-wide grid
            // gives column 120.
            int x1 = Math.round(s[4*i] / mResolution + mapWidth / 2);
            int y1 = Math.round(s[4*i + 1] / mResolution + mapHeight / 2);

            int x2 = Math.round(s[4*i + 2] / mResolution + mapWidth / 2);
            int y2 = Math.round(s[4*i + 3] /mResolution + mapHeight / 2);


            //计算两点距离
            float dist = (float) Math.sqrt((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2)) * this.mResolution;
            // Same 0.3 world-unit threshold as the pose methods for the extra midpoint square.
            if(dist > 0.3) {
                paintCoverArea(x1, y1, 8);
                paintCoverArea(x2, y2, 8);
                paintCoverArea((x1 + x2) / 2, (y1 + y2) / 2, 8);
            } else {
                paintCoverArea(x1, y1, 8);
                paintCoverArea(x2, y2, 8);
            }
        }
        rebuildBitmap(mapWidth, mapHeight, pixelData);
    }

    /**
     * Paints the cover colour over a square of cells centred on (x, y) with the given radius,
     * clipped to the grid; it does not rebuild, so callers run rebuildBitmap afterwards.
     */
    public final void paintCoverArea(int x, int y, int size) {
        int x1 = x - size;
        // Clamping keeps the loops inside the grid; a centre far outside leaves x1 > x2 or y1 >
        // y2, and then nothing is painted.
        if(x1 < 0) {
            x1 = 0;
        }
        int y1 = y - size;
        if(y1 < 0) {
            y1 = 0;
        }
        int x2 = x + size;
        if(x2 > mapWidth - 1) {
            x2 = mapWidth - 1;
        }
        int y2 = y + size;
        if(y2 > mapHeight - 1) {
            y2 = mapHeight - 1;
        }

        for(int i = x1; i <= x2; i++) {
            for(int j = y1; j <= y2; j++) {
                int position = mapWidth * j * 4 + i * 4;
                if(position + 2 < pixelData.length && position >= 0) {
                    // Cells in the 0x7b,0x87,0xab or 0xda,0xdb,0xe3 colour keep it; all others,
                    // including untouched zero bytes, take the cover colour.
                    if(!(pixelData[position] == (byte) 0x7b && pixelData[position+1] == (byte) 0x87 && pixelData[position+2] == (byte) 0xab && pixelData[position+3] == (byte) 0xff)
                            && !(pixelData[position] == (byte) 0xda && pixelData[position+1] == (byte) 0xdb && pixelData[position+2] == (byte) 0xe3 && pixelData[position+3] == (byte) 0xff)
                    ) {
                        pixelData[position] = (byte) 0xe5;             //R
                        pixelData[position + 1] = (byte) 0xe9;         //G
                        pixelData[position + 2] = (byte) 0xff;         //B
                        pixelData[position + 3] = (byte) 0xff;         //A
                    }
                    // Set for each in-range cell, even a skipped one.
                    dataChanged = true;
                }
            }
        }
    }

    /**
     * Copies byteData into gridBitmap as packed ARGB ints, so byteData needs at least sx * sy * 4
     * bytes. Nothing happens for a zero size or while dataChanged is false.
     */
    public final void rebuildBitmap(int sx, int sy, byte[] byteData) {
        if(sx == 0 || sy == 0) {
            RobotLog.logInfo(TAG, "sx == 0 or sy == 0");
            return;
        }
        if(!dataChanged) {
            RobotLog.logInfo(TAG, "mIsDataChange is false");
            return;
        }
        // Compared against the stored size, which updateGlobalMap updates only after this call;
        // the other callers pass the stored size, so the bitmap is reused.
        if(mapWidth != sx || mapHeight != sy) {
            if (gridBitmap != null) {
                if(!gridBitmap.isRecycled()) {
                    // The old bitmap is recycled before the new one replaces it, which releases
                    // its pixel memory.
                    gridBitmap.recycle();
                }
            }
            RobotLog.logInfo(TAG, "createBitmap");
            gridBitmap = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);
        }
        int[] intArray = new int[sx * sy];

        for (int i = 0; i < intArray.length; i++) {
            int r = byteData[i * 4] & 0xff;             //R
            int g = byteData[i * 4 + 1] & 0xff;         //G
            int b = byteData[i * 4 + 2] & 0xff;         //B
            int a = byteData[i * 4 + 3] & 0xff;         //A
            // Example: bytes 0xf5, 0xf3, 0xff, 0xff pack to 0xfff5f3ff; masking with 0xff stops
            // sign extension of bytes at 0x80 and above.
            int color = a << 24 | r << 16 | g << 8 | b;
            intArray[i] = color;                        //A, R, G, B
        }
        // Stride sx writes the rows back to back from the top-left corner.
        gridBitmap.setPixels(intArray, 0, sx, 0, 0, sx, sy);

    }

    /**
     * Draws the quad with the current program, whose attribute locations the caller passes. The
     * texture is rebuilt from gridBitmap only on the first draw after a change, so this has to run
     * on the GL thread.
     */
    public void draw(int aPositionHandle, int aTextureCoordHandle) {
        if(mapWidth == 0) {
            return;
        }
        // Enable blending.
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colour is added unscaled and the destination is scaled by one minus source
        // alpha, so cells left at all-zero bytes show what lies beneath.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        //把顶点属性数据传递给着色器，默认是禁止的
        GLES20.glEnableVertexAttribArray(aPositionHandle);
        GLES20.glEnableVertexAttribArray(aTextureCoordHandle);
        if(dataChanged) {
            // The old texture is deleted before a new one is made; GL ignores the id 0 held when
            // no texture exists yet.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            int[] textures = new  int[1];
            if (gridBitmap != null && !gridBitmap.isRecycled()) {
                //生成纹理
                GLES20.glGenTextures(1, textures, 0);
                //绑定纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

                //设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);// 图像压缩
                //设置放大过滤为使用纹理中的坐标最接近的若干个颜色的平均值
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);// 图像采样
                //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                //根据以上指定的参数，生成一个2D纹理
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, gridBitmap, 0);
                textureId = textures[0];
            } else {
                // Without a usable bitmap, textureId stays 0, and the check below skips drawing.
                textureId = 0;
            }
            // Cleared so later frames reuse the uploaded texture until a writer sets it again.
            dataChanged = false;
        }
        if(textureId == 0) {
            return;
        }
        //绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Load the vertex data
        // 顶点坐标赋值
        GLES20.glVertexAttribPointer(aPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        // 纹理坐标赋值
        GLES20.glVertexAttribPointer(aTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        //绘制两个三角形,绘制纹理操作
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        //禁止顶点数组的句柄
        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aTextureCoordHandle);

        //禁止混合
        GLES20.glDisable(GLES20.GL_BLEND);
        // Logged on every drawn frame.
        RobotLog.logInfo(TAG, "textureId : " + textureId);
    }

    /**
     * Uploads gridBitmap into a new texture with the same filters as draw and returns its id, or 0
     * without a usable bitmap; it neither deletes nor stores an earlier id.
     */
    @Override
    public int loadTexture() {
        //纹理对象id
        int[] textures = new  int[1];
        if (gridBitmap != null && !gridBitmap.isRecycled()) {
            //生成纹理
            GLES20.glGenTextures(1, textures, 0);
            //绑定纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

            //设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);// 图像压缩
            //设置放大过滤为使用纹理中的坐标最接近的若干个颜色的平均值
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);// 图像采样
            //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            //根据以上指定的参数，生成一个2D纹理
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, gridBitmap, 0);
            return textures[0];

        } else {
            return 0;
        }
    }
}
