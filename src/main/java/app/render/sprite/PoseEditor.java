/*
 * Keeps one editable map shape, either an axis-aligned rectangle of four corners or a line of two
 * endpoints, and turns edits of it into vertex updates for the wall, area, line and handle sprites
 * it owns. A shape is set up by initWithPose for a new one or initFromServer for a stored one, and
 * one of them must run before any hit test, drag or draw, because those read mPose. Touches go
 * through containsPoint and findCornerAt, which records editCornerId. moveBy and dragCorner then
 * change mPose in place and call layoutHandles for rectangles or updateFromPose for lines to
 * refresh the sprites. The draw, release and reloadTextures methods issue GLES20 calls, so they
 * belong on the thread that holds the current GL context.
 */
package app.render.sprite;

import android.content.Context;
import android.opengl.GLES20;

import app.log.RobotLog;
import app.map.BaseMapView;

import java.util.Arrays;
import java.util.Random;

public class PoseEditor {
    public static final String TAG = "a";
    public AreaOverlay areaOverlay;
    /**
     * The four corner handles map to corner indexes used by findCornerAt and dragCorner: 0 is
     * corner0Handle at (mPose[0], mPose[1]), 1 is corner1Handle at (mPose[2], mPose[3]), 2 is
     * corner2Handle at (mPose[4], mPose[5]), and 3 is corner3Handle at (mPose[6], mPose[7]). This
     * is the order layoutHandles uses.
     */
    public BottomRightIcon corner2Handle;
    public BottomLeftIcon corner1Handle;
    public TopLeftIcon corner0Handle;
    public TopRightIcon corner3Handle;
    public Context mContext;
    /**
     * findCornerAt returns -1 while this is false, and a hit on the delete marker there sets it
     * back to false.
     */
    public boolean mIsActive;
    public boolean mIsDone;
    /**
     * Set by initFromServer. While it is true, or once id is no longer -1, initWithPose keeps the
     * existing id.
     */
    public boolean mIsFromServer;
    public boolean mIsWall;
    /**
     * Filled by initFromServer with a copy of the converted pose, with the same length as mPose.
     */
    public float[] mLastPose;
    /**
     * Smallest rectangle side, or line length, that dragCorner allows, in pose units. It is 0.04
     * for walls; otherwise 0.2 at scale 0.02 and 0.1 at any other scale.
     */
    public float mMinSize;
    /**
     * Shape geometry in pose units. For shapeType 1 it holds eight floats, corners 0 to 3 as x,y
     * pairs. containsPoint treats mPose[0] as the left x, mPose[1] as the top (larger) y, mPose[4]
     * as the right x and mPose[5] as the bottom y. For shapeType 2 it holds four floats, the two
     * line endpoints.
     */
    public float[] mPose;
    /**
     * Compared exactly against 0.02 and 0.05 to pick sizes. Pose units multiplied by mScale /
     * BaseMapView.screenResolution give sprite coordinates.
     */
    public float mScale;
    public WallTextureSprite mWallSprite;
    public WallLineSprite mWallLineSprite;
    public int mZIndex;
    /**
     * Read by nearestCorner as one point, x at [0] and y at [1]. initPose uses it to place a new
     * wall rectangle vertically.
     */
    public float[] wallBounds;
    /**
     * Sine and cosine of the line angle, each multiplied by BaseMapView.screenResolution.
     * updateFromPose writes them, and findCornerAt reads them to rebuild the position of a line's
     * delete marker.
     */
    public float sinAngle, cosAngle;
    /**
     * Read as one point, x at [0] and y at [1]. initPose and moveToBoundary shift the rectangle
     * horizontally so that this point ends up outside it.
     */
    public float[] bounds;
    public int editState;
    /**
     * This field is static, so every PoseEditor shares it. layoutHandles and updateFromPose set it
     * to 8 at scale 0.05 and to 16 otherwise, and findCornerAt reads whatever value was written
     * last.
     */
    public static int handleSize = 16;
    /**
     * 1 means a rectangle and 2 a line, as initFromServer derives from a pose length of 8 or 4.
     * initWithPose treats any value other than 2 as a rectangle.
     */
    public int shapeType;
    /**
     * -1 means no id yet, in which case initWithPose draws a random one.
     */
    public int id = -1;
    public int selectedIndex = -1;
    /**
     * Corner chosen by findCornerAt: 0-3 for rectangles, 0-1 for lines. dragCorner moves that
     * corner and changes nothing for other values.
     */
    public int editCornerId = -1;
    public DeleteMarker centerHandle;

    /**
     * Creates all eight sprites from the context. mPose stays null until initWithPose or
     * initFromServer runs, so hit tests and drags must wait for one of them.
     */
    public PoseEditor(Context mContext) {
        this.mContext = mContext;
        this.corner2Handle = new BottomRightIcon(this.mContext);
        this.corner1Handle = new BottomLeftIcon(this.mContext);
        this.corner0Handle = new TopLeftIcon(this.mContext);
        this.corner3Handle = new TopRightIcon(this.mContext);
        this.centerHandle = new DeleteMarker(this.mContext);
        this.mWallSprite = new WallTextureSprite(this.mContext);
        this.areaOverlay = new AreaOverlay(this.mContext);
        this.mWallLineSprite = new WallLineSprite(this.mContext);
    }

    public void initWithPose(boolean isWall, int shapeType, float scale, float[] pose, float[] bounds, float[] wallBounds) {
        // A random id is drawn only for a shape that has none and did not come from the server.
        if (!mIsFromServer && id == -1) {
            Random random = new Random();
            long time = System.currentTimeMillis();
            // The id puts a random value in 0..255 into bits 16-23, with the low 16 bits of the
            // current time below it. Example: seed 3 and time bits 0x0010 give 3 << 16 | 16 =
            // 196624. The cast to short sign-extends, so when bit 15 of the time is set the upper
            // half becomes all ones, covering the seed. Math.abs then turns that negative result
            // into a value from 1 to 32768.
            int seed = random.nextInt((int) Math.pow(2, 8));
            int result = seed << 16 | (short) time;
            RobotLog.logInfo("MapUtils", "getRandomId : " + Math.abs(result));
            id = Math.abs(result);
            mIsFromServer = false;
        }
        this.selectedIndex = 0;
        mIsWall = isWall;
        this.shapeType = shapeType;
        this.editState = 0;
        mScale = scale;
        this.bounds = bounds;
        this.wallBounds = wallBounds;
        this.corner2Handle.mResolution = scale;
        this.corner1Handle.mResolution = scale;
        this.corner0Handle.mResolution = scale;
        this.corner3Handle.mResolution = scale;
        this.centerHandle.mResolution = scale;
        if (this.mIsWall) {
            this.mMinSize = 0.04F;
        } else {
            if (this.mScale == 0.02F) {
                this.mMinSize = 0.2F;
            } else {
                this.mMinSize = 0.1F;
            }
        }
        // A line starts with endpoint 0 at (x, y + 0.15) and endpoint 1 at (x - 0.125, y), taking
        // x and y from pose[0] and pose[1]. updateFromPose then lays out its sprites.
        if (this.shapeType == 2) {
            this.mPose = new float[]{pose[0], pose[1] + 0.15F, pose[0] - 0.125F, pose[1]};
            updateFromPose(this.mPose);
            this.selectedIndex = 0;
        } else {
            // Rectangles start as a square down and to the right of the given point, 0.4 on a side
            // at scale 0.02 and 0.16 otherwise. maxY is passed below minY, so corner 0 comes out
            // as the top-left corner. The 0.02 branch returns early, so the warning log below is
            // written only in the other cases.
            if (this.mScale == 0.02F) {
                initPose(pose[0], pose[1], pose[0] + 0.4F, pose[1] - 0.4F);
                return;
            } else {
                initPose(pose[0], pose[1], pose[0] + 0.16F, pose[1] - 0.16F);
            }
        }
        RobotLog.logWarn(TAG, "init mId : " + this.id + ", mIsWall : " + this.mIsWall + ", mPose : " + Arrays.toString(this.mPose)
                + " ,mMinSize: " + this.mMinSize);
    }


    public void layoutHandles(float[] pose) {
        // Pose values are in units of mScale / BaseMapView.screenResolution. Multiplying by this
        // factor converts them to the sprite coordinate space.
        float scale = this.mScale / BaseMapView.screenResolution;
        this.mWallSprite.updateWallVertices(pose);
        this.areaOverlay.updateAreaPose(pose);
        this.mWallLineSprite.updateLineVertices(pose);
        // The delete marker sits at the x midpoint of corners 0 and 2, and handleSize *
        // screenResolution pose units above corner 0's y. findCornerAt tests the same point.
        // Example: corners 0 and 2 at x 2 and 6 give a marker x of 4 before scaling.
        if (this.mScale == 0.05F) {
            this.handleSize = 8;
            this.centerHandle.processPose(new float[]{(pose[4] + pose[0]) / 2 * scale,
                    (pose[1] + this.handleSize * BaseMapView.screenResolution) * scale, 0}, 4);
        } else {
            this.handleSize = 16;
            this.centerHandle.processPose(new float[]{(pose[4] + pose[0]) / 2 * scale,
                    (pose[1] + this.handleSize * BaseMapView.screenResolution) * scale, 0}, 8);
        }
        // Each corner handle gets its corner scaled to sprite space and an angle of 90 degrees
        // converted to radians, which is π/2.
        this.corner0Handle.processPose(new float[]{pose[0] * scale, pose[1] * scale, (float) (90 * (Math.PI / 180.0f))}, 5);
        this.corner1Handle.processPose(new float[]{pose[2] * scale, pose[3] * scale, (float) (90 * (Math.PI / 180.0f))}, 5);
        this.corner2Handle.processPose(new float[]{pose[4] * scale, pose[5] * scale, (float) (90 * (Math.PI / 180.0f))}, 5);
        this.corner3Handle.processPose(new float[]{pose[6] * scale, pose[7] * scale, (float) (90 * (Math.PI / 180.0f))}, 5);
    }

    public void drawRectHandles(int mPositionHandle, int mTexCoordHandle) {
        // Only rectangles draw corner handles. Each visible handle is drawn as a four-vertex
        // triangle strip with premultiplied-alpha blending (GL_ONE, GL_ONE_MINUS_SRC_ALPHA).
        // Blending and both attribute arrays are switched off again after each handle. The caller
        // must pass the attribute locations of the shader program in use.
        if (this.shapeType == 1) {
            if (!this.corner0Handle.hidden) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glEnableVertexAttribArray(mPositionHandle);
                GLES20.glEnableVertexAttribArray(mTexCoordHandle);
                GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner0Handle.vertexBuffer);
                GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner0Handle.texCoordBuffer);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.corner0Handle.textureId);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(mPositionHandle);
                GLES20.glDisableVertexAttribArray(mTexCoordHandle);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
            if (!this.corner1Handle.hidden) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glEnableVertexAttribArray(mPositionHandle);
                GLES20.glEnableVertexAttribArray(mTexCoordHandle);
                GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner1Handle.vertexBuffer);
                GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner1Handle.texCoordBuffer);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.corner1Handle.textureId);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(mPositionHandle);
                GLES20.glDisableVertexAttribArray(mTexCoordHandle);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
            if (!this.corner2Handle.hidden) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glEnableVertexAttribArray(mPositionHandle);
                GLES20.glEnableVertexAttribArray(mTexCoordHandle);
                GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner2Handle.vertexBuffer);
                GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner2Handle.texCoordBuffer);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.corner2Handle.textureId);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(mPositionHandle);
                GLES20.glDisableVertexAttribArray(mTexCoordHandle);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
            if (!this.corner3Handle.hidden) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glEnableVertexAttribArray(mPositionHandle);
                GLES20.glEnableVertexAttribArray(mTexCoordHandle);
                GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner3Handle.vertexBuffer);
                GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.corner3Handle.texCoordBuffer);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.corner3Handle.textureId);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(mPositionHandle);
                GLES20.glDisableVertexAttribArray(mTexCoordHandle);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
    }

    /**
     * Drawn for both shape types, using the same blend and attribute steps as each corner handle.
     */
    public void drawCenterHandle(int mPositionHandle, int mTexCoordHandle) {
        if (!this.centerHandle.hidden) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glEnableVertexAttribArray(mTexCoordHandle);
            GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.centerHandle.vertexBuffer);
            GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.centerHandle.texCoordBuffer);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.centerHandle.textureId);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mTexCoordHandle);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * Returns the index of the corner under the point, 4 for the delete marker, or -1.
     */
    public int findCornerAt(float worldX, float worldY) {
        // No hit is reported until the shape is marked active.
        if (!this.mIsActive) {
            return -1;
        }
        double minDistance = Double.MAX_VALUE;
        int minIndex = -1;
        double distance;
        // Lines test endpoint 0, then endpoint 1, then the delete marker. The first point within
        // 0.05 of the touch is returned, not the nearest one.
        if (this.shapeType == 2) {
            for (int i = 0; i < 3; i++) {
                float cornerX, cornerY;
                if (i == 2) {
                    // The marker point repeats the calculation in updateFromPose: the midpoint
                    // moved handleSize steps along the perpendicular (-sinAngle, cosAngle). It
                    // only matches after updateFromPose has run for the current mPose.
                    cornerX = (this.mPose[0] + this.mPose[2]) / 2 - sinAngle * handleSize;
                    cornerY = (this.mPose[1] + this.mPose[3]) / 2 + cosAngle * handleSize;
                    distance = Math.sqrt(Math.pow((cornerX - worldX), 2) + Math.pow(cornerY - worldY, 2));
                    if (distance < 0.05f) {
                        // Hitting the delete marker deactivates the editor and clears the
                        // selection, so later calls return -1 until mIsActive is set again.
                        this.mIsActive = false;
                        this.selectedIndex = -1;
                        RobotLog.logInfo(TAG, "isInLineCircle delete");
                        return 4;
                    }
                } else {
                    cornerX = this.mPose[i * 2];
                    cornerY = this.mPose[i * 2 + 1];
                    distance = Math.sqrt(Math.pow((cornerX - worldX), 2) + Math.pow(cornerY - worldY, 2));
                    if (distance < 0.05f) {
                        this.editCornerId = i;
                        RobotLog.logInfo(TAG, "isInLineCircle mEditLineCornerId : " + this.editCornerId);
                        return this.editCornerId;
                    }
                }
            }
        } else {
            // Rectangles pick the nearest of five points: corners 0-3, plus the delete marker at
            // index 4. The strict > keeps the lower index on ties, so a corner wins over the
            // marker at equal distance.
            for (int i = 0; i < 5; i++) {
                float cornerX, cornerY;
                if (i == 4) {
                    cornerX = (this.mPose[4] + this.mPose[0]) / 2;
                    cornerY = this.mPose[1] + this.handleSize * BaseMapView.screenResolution;
                } else {
                    cornerX = this.mPose[i * 2];
                    cornerY = this.mPose[i * 2 + 1];
                }
                distance = Math.sqrt(Math.pow((cornerX - worldX), 2) + Math.pow(cornerY - worldY, 2));
                if (minDistance > distance) {
                    minDistance = distance;
                    minIndex = i;
                }
            }
            // The nearest point counts only when it lies within 0.05 pose units. Example: a
            // nearest distance of 0.03 selects it, while 0.06 returns -1.
            if (minDistance < 0.05f) {
                if (minIndex == 4) {
                    this.mIsActive = false;
                    this.selectedIndex = -1;
                    RobotLog.logWarn(TAG, "isInRectCircle delete : " + this.id);
                    return 4;
                } else {
                    this.editCornerId = minIndex;
                    RobotLog.logInfo(TAG, "isInRectCircle mEditCornerId : " + this.editCornerId);
                    return this.editCornerId;
                }
            }
        }
        return -1;
    }

    /**
     * Loads a stored shape. It takes the id and edit state from the caller and marks the shape as
     * from the server, so initWithPose will not replace the id. It then converts the pose into
     * editor units.
     */
    public void initFromServer(boolean isWall, int id, int editState, float[] pose, float scale, float[] bounds) {
        this.id = id;
        this.mIsWall = isWall;
        this.mScale = scale;
        this.selectedIndex = 0;
        this.editState = editState;
        this.mIsFromServer = true;
        this.mIsDone = false;
        this.bounds = bounds;
        this.mPose = new float[pose.length];
        this.mLastPose = new float[pose.length];
        this.corner2Handle.mResolution = scale;
        this.corner1Handle.mResolution = scale;
        this.corner0Handle.mResolution = scale;
        this.corner3Handle.mResolution = scale;
        this.centerHandle.mResolution = scale;
        // Example: a server value of 1.0 at scale 0.05 becomes 20 * screenResolution.
        // layoutHandles later multiplies by 0.05 / screenResolution, which gives 1.0 again in
        // sprite space.
        for (int i = 0; i < pose.length; i++) {
            // Server values are divided by scale and multiplied by BaseMapView.screenResolution to
            // reach the editor's pose units. mLastPose starts as a copy of the pose.
            this.mPose[i] = pose[i] / scale * BaseMapView.screenResolution;
            this.mLastPose[i] = this.mPose[i];
        }
        // The shape type follows the pose length: eight values make a rectangle and four make a
        // line. Any other length leaves shapeType and the sprites unchanged.
        if (this.mPose.length == 8) {
            this.shapeType = 1;
            layoutHandles(this.mPose);
        } else if (this.mPose.length == 4) {
            this.shapeType = 2;
            updateFromPose(this.mPose);
        }
        // mMinSize is set after the layout, which does not read it. The values are the same as in
        // initWithPose.
        if (this.mIsWall) {
            this.mMinSize = 0.04F;
        } else {
            if (this.mScale == 0.02F) {
                this.mMinSize = 0.2F;
            } else {
                this.mMinSize = 0.1F;
            }
        }
        RobotLog.logInfo(TAG, "initFromServer - > mId : " + this.id + ", mIsWall : " + this.mIsWall + ", mPose : " + Arrays.toString(this.mPose));
    }

    /**
     * delete pic
     */
    public void release() {
        // Frees each handle texture and recycles the sprite bitmaps, then deletes the wall and
        // area texture ids with glDeleteTextures.
        this.corner2Handle.releaseTexture();
        this.corner1Handle.releaseTexture();
        this.corner0Handle.releaseTexture();
        this.corner3Handle.releaseTexture();
        this.centerHandle.releaseTexture();
        this.mWallSprite.recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{this.mWallSprite.wallTextureId}, 0);
        this.areaOverlay.recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{this.areaOverlay.areaTextureId}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.areaOverlay.secondTextureId}, 0);
        this.mWallLineSprite.releaseTexture();
    }

    public boolean isDone() {
        return this.mIsDone;
    }

    public void moveBy(float[] worldPoint, float[] startPoint) {
        // The shape shifts in place on mPose by startPoint minus worldPoint on each axis. Example:
        // startPoint (1, 1) and worldPoint (0.8, 1.2) add 0.2 to every x and -0.2 to every y.
        float[] pose = this.mPose;
        if (this.shapeType == 2) {
            pose[0] += startPoint[0] - worldPoint[0];
            pose[1] += startPoint[1] - worldPoint[1];
            pose[2] += startPoint[0] - worldPoint[0];
            pose[3] += startPoint[1] - worldPoint[1];
            updateFromPose(pose);
        } else {
            // For rectangles only corners 0 and 2 are moved. Corners 1 and 3 are rebuilt from
            // them: corner 1 takes the left x and bottom y, and corner 3 takes the right x and top
            // y. This keeps the shape axis-aligned.
            pose[0] += startPoint[0] - worldPoint[0];
            pose[1] += startPoint[1] - worldPoint[1];
            pose[4] += startPoint[0] - worldPoint[0];
            pose[5] += startPoint[1] - worldPoint[1];
            pose[2] = pose[0];
            pose[3] = pose[5];
            pose[6] = pose[4];
            pose[7] = pose[1];
            layoutHandles(pose);
        }
    }

    public void dragCorner(float[] worldPoint, float[] startPoint) {
        float[] pose = this.mPose;
        float angle = 0;
        if (this.shapeType == 2) {
            // The dragged endpoint moves by startPoint minus worldPoint. If that leaves the line
            // shorter than mMinSize, the endpoint is set back along the same direction at exactly
            // mMinSize from the other endpoint. atan returns an angle in (-π/2, π/2), whose cosine
            // is positive, so the x comparison picks the side. Example: other endpoint (0, 0),
            // dragged one at (0.03, 0.04), mMinSize 0.1: the length is 0.05, the angle is
            // atan(4/3), and the result is (0.06, 0.08).
            if (this.editCornerId == 0) {
                pose[0] += startPoint[0] - worldPoint[0];
                pose[1] += startPoint[1] - worldPoint[1];
                if (Math.sqrt(Math.pow(pose[2] - pose[0], 2) + Math.pow(pose[3] - pose[1], 2)) < this.mMinSize) {
                    angle = (float) Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
                    if (pose[0] > pose[2]) {
                        pose[0] = this.mMinSize * (float) Math.cos(angle) + pose[2];
                        pose[1] = this.mMinSize * (float) Math.sin(angle) + pose[3];
                    } else {
                        pose[0] = pose[2] - this.mMinSize * (float) Math.cos(angle);
                        pose[1] = pose[3] - this.mMinSize * (float) Math.sin(angle);
                    }
                }
            } else if (this.editCornerId == 1) {
                // Endpoint 1 follows the same rule, measured from endpoint 0.
                pose[2] += startPoint[0] - worldPoint[0];
                pose[3] += startPoint[1] - worldPoint[1];
                if (Math.sqrt(Math.pow(pose[2] - pose[0], 2) + Math.pow(pose[3] - pose[1], 2)) < this.mMinSize) {
                    angle = (float) Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
                    if (pose[2] > pose[0]) {
                        pose[2] = this.mMinSize * (float) Math.cos(angle) + pose[0];
                        pose[3] = this.mMinSize * (float) Math.sin(angle) + pose[1];
                    } else {
                        pose[2] = pose[0] - this.mMinSize * (float) Math.cos(angle);
                        pose[3] = pose[1] - this.mMinSize * (float) Math.sin(angle);
                    }
                }
            }
            updateFromPose(pose);
        } else {
            // Rectangle corners move each coordinate separately. Each is clamped so the width and
            // height stay above mMinSize, then the new x and y are copied into the two corners
            // that share them. Example: with mMinSize 0.1 and right x pose[4] = 1.0, dragging
            // corner 0 to x 0.95 leaves a width of 0.05, so x is set to 0.9.
            if (this.editCornerId == 0) {
                pose[0] += startPoint[0] - worldPoint[0];
                pose[0] = (pose[4] - pose[0]) > this.mMinSize ? pose[0] : pose[4] - this.mMinSize;
                pose[1] += startPoint[1] - worldPoint[1];
                pose[1] = (pose[1] - pose[5]) > this.mMinSize ? pose[1] : pose[5] + this.mMinSize;
                pose[2] = pose[0];
                pose[7] = pose[1];
            } else if (this.editCornerId == 1) {
                pose[2] += startPoint[0] - worldPoint[0];
                pose[2] = (pose[6] - pose[2]) > this.mMinSize ? pose[2] : pose[6] - this.mMinSize;
                pose[3] += startPoint[1] - worldPoint[1];
                pose[3] = (pose[7] - pose[3]) > this.mMinSize ? pose[3] : pose[7] - this.mMinSize;
                pose[0] = pose[2];
                pose[5] = pose[3];
            } else if (this.editCornerId == 2) {
                pose[4] += startPoint[0] - worldPoint[0];
                pose[4] = (pose[4] - pose[0]) > this.mMinSize ? pose[4] : pose[0] + this.mMinSize;
                pose[5] += startPoint[1] - worldPoint[1];
                pose[5] = (pose[1] - pose[5]) > this.mMinSize ? pose[5] : pose[1] - this.mMinSize;
                pose[3] = pose[5];
                pose[6] = pose[4];
            } else if (this.editCornerId == 3) {
                pose[6] += startPoint[0] - worldPoint[0];
                pose[6] = (pose[6] - pose[2]) > this.mMinSize ? pose[6] : pose[2] + this.mMinSize;
                pose[7] += startPoint[1] - worldPoint[1];
                pose[7] = (pose[7] - pose[3]) > this.mMinSize ? pose[7] : pose[3] + this.mMinSize;
                pose[4] = pose[6];
                pose[1] = pose[7];
            }
            layoutHandles(pose);
        }
    }

    public void reloadTextures() {
        // Each sprite's texture is built from its bitmap before recycleBitmap is called on that
        // sprite, because the bitmap is read to build the texture.
        this.mWallSprite.wallTextureId = this.mWallSprite.createTexture(this.mWallSprite.wallLineBitmap);
        this.mWallSprite.recycleBitmap();
        this.areaOverlay.areaTextureId = this.areaOverlay.createTexture(this.areaOverlay.areaBitmap);
        this.areaOverlay.secondTextureId = this.areaOverlay.createTexture(this.areaOverlay.secondBitmap);
        this.areaOverlay.recycleBitmap();
        this.mWallLineSprite.loadTexture();
        this.centerHandle.loadTexture();
        this.corner2Handle.loadTexture();
        this.corner1Handle.loadTexture();
        this.corner0Handle.loadTexture();
        this.corner3Handle.loadTexture();
    }

    public final void initPose(float minX, float minY, float maxX, float maxY) {
        // Corners run (minX, minY), (minX, maxY), (maxX, maxY), (maxX, minY). With the arguments
        // initWithPose passes, where maxY is below minY, this gives top-left, bottom-left,
        // bottom-right, top-right.
        float[] pose = {minX, minY, minX, maxY, maxX, maxY, maxX, minY};
        RobotLog.logInfo(TAG, "initPose: " + Arrays.toString(pose));
        if (this.mIsWall) {
            // s is a margin of 0.2 divided by the scale, in pose units. At scale 0.05 it is 4 *
            // BaseMapView.screenResolution.
            float s = 0.2F * BaseMapView.screenResolution / this.mScale;
            float width = Math.abs(pose[4] - pose[0]);
            float height = Math.abs(pose[1] - pose[5]);
            // If the bounds point lies on or near the new wall (nearestCorner returns a value
            // other than 0), the wall is shifted horizontally with its width kept. A nearest left
            // corner (1 or 2) puts the left edge s to the right of the point. A nearest right
            // corner (3 or 4) puts the right edge s to the left of it.
            int corner = nearestCorner(pose, this.bounds);
            switch (corner) {
                case 0:
                    break;
                case 1:
                case 2: {
                    pose[0] = this.bounds[0] + s;
                    pose[2] = this.bounds[0] + s;
                    pose[4] = this.bounds[0] + s + width;
                    pose[6] = this.bounds[0] + s + width;
                    break;
                }
                case 3:
                case 4: {
                    pose[0] = this.bounds[0] - s - width;
                    pose[2] = this.bounds[0] - s - width;
                    pose[4] = this.bounds[0] - s;
                    pose[6] = this.bounds[0] - s;
                    break;
                }
            }
            // The same test, run on the already shifted pose against the wallBounds point, then
            // moves the wall vertically with its height kept. A nearest top corner (1 or 4) puts
            // the top edge s below the point. A nearest bottom corner (2 or 3) puts the bottom
            // edge s above it.
            int wallCorner = nearestCorner(pose, this.wallBounds);
            switch (wallCorner) {
                case 0:
                    break;
                case 1:
                case 4: {
                    pose[1] = this.wallBounds[1] - s;
                    pose[7] = this.wallBounds[1] - s;
                    pose[3] = this.wallBounds[1] - s - height;
                    pose[5] = this.wallBounds[1] - s - height;
                    break;
                }
                case 2:
                case 3: {
                    pose[1] = this.wallBounds[1] + s + height;
                    pose[7] = this.wallBounds[1] + s + height;
                    pose[3] = this.wallBounds[1] + s;
                    pose[5] = this.wallBounds[1] + s;
                    break;
                }
            }
        }
        this.mPose = pose;
        layoutHandles(pose);
        this.selectedIndex = 0;
    }

    /**
     * Moves the shape beside the given point when the point lies on it; returns whether it was moved.
     */
    public boolean moveToBoundary(float[] bounds) {
        // Applies the same horizontal shift as initPose to mPose in place. The point is stored in
        // bounds before the test, so bounds changes even when false is returned. It reads indexes
        // up to 6, so mPose must hold a rectangle.
        float[] pose = this.mPose;
        float widthRealPoint = Math.abs(pose[4] - pose[0]);
        this.bounds = bounds;
        float s = 0.2F * BaseMapView.screenResolution / this.mScale;
        int corner = nearestCorner(pose, bounds);
        switch (corner) {
            case 0:
                return false;
            case 1:
            case 2: {
                pose[0] = bounds[0] + s;
                pose[2] = bounds[0] + s;
                pose[4] = bounds[0] + s + widthRealPoint;
                pose[6] = bounds[0] + s + widthRealPoint;
                this.mPose = pose;
                layoutHandles(pose);
                return true;
            }
            case 3:
            case 4: {
                pose[0] = bounds[0] - s - widthRealPoint;
                pose[2] = bounds[0] - s - widthRealPoint;
                pose[4] = bounds[0] - s;
                pose[6] = bounds[0] - s;
                this.mPose = pose;
                layoutHandles(pose);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the corner (1-4) of the area nearest to the point when the point lies within the
     * area plus a margin, otherwise 0.
     */
    public final int nearestCorner(float[] area, float[] wall) {
        int corner;
        double distance0, distance1, distance2, distance3;
        // The margin s matches the one in initPose. Only wall[0] and wall[1] are read, as one
        // point, and the area must be a rectangle in the mPose layout. Squared distances are
        // compared, and ties go to the lower corner number because of the order of the checks.
        // Example: area left 0, top 1, right 2, bottom 0 and point (0.1, 0.9): the distance to
        // corner 1 is 0.02, the smallest, so 1 is returned. The result is one more than the mPose
        // corner index.
        float s = 0.2F * BaseMapView.screenResolution / this.mScale;
        if (wall[0] >= area[0] - s && wall[1] <= area[1] + s
                && wall[0] <= area[4] + s && wall[1] >= area[5] - s) {
            distance0 = Math.pow(wall[0] - area[0], 2) + Math.pow(area[1] - wall[1], 2);
            distance1 = Math.pow(wall[0] - area[2], 2) + Math.pow(wall[1] - area[3], 2);
            distance2 = Math.pow(area[4] - wall[0], 2) + Math.pow(wall[1] - area[5], 2);
            distance3 = Math.pow(area[6] - wall[0], 2) + Math.pow(area[7] - wall[1], 2);
            double s1 = Math.min(distance0, distance1);
            double s2 = Math.min(s1, distance2);
            double s3 = Math.min(s2, distance3);
            if (s3 == distance0) {
                corner = 1;
            } else if (s3 == distance1) {
                corner = 2;
            } else if (s3 == distance2) {
                corner = 3;
            } else if (s3 == distance3) {
                corner = 4;
            } else {
                corner = 0;
            }
            return corner;
        }
        return 0;
    }

    /**
     * huizhi zhong xian
     */
    public final void updateFromPose(float[] pose) {
        // Pose units multiplied by this factor give sprite coordinates. handleSize is written here
        // as well as in layoutHandles.
        float scale = mScale / BaseMapView.screenResolution;
        // The line angle comes from atan of its slope. Its sine and cosine, scaled by
        // BaseMapView.screenResolution, form a unit perpendicular in pose units.
        float angle = (float) Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
        sinAngle = BaseMapView.screenResolution * (float) Math.sin(angle);
        cosAngle = BaseMapView.screenResolution * (float) Math.cos(angle);
        handleSize = this.mScale == 0.05F ? 8 : 16;
        // The delete marker sits handleSize steps from the line midpoint along the perpendicular
        // (-sinAngle, cosAngle). findCornerAt recomputes the same point. Equal x values give an
        // infinite slope, and atan then returns ±π/2, a vertical line.
        float cornerX = (pose[0] + pose[2]) / 2 - sinAngle * handleSize;
        float cornerY = (pose[1] + pose[3]) / 2 + cosAngle * handleSize;
        float[] wallPose = new float[8];
        // The wall quad offsets each endpoint by one perpendicular step on each side, so the band
        // is two steps wide. Example: a horizontal line from (0, 0) to (1, 0) has angle 0. The
        // quad is then (0, r), (0, -r), (1, -r), (1, r), with r = screenResolution, and the marker
        // is at (0.5, handleSize * r).
        float lineWidth = 1;
        wallPose[0] = pose[0] - sinAngle * lineWidth;
        wallPose[1] = pose[1] + cosAngle * lineWidth;

        wallPose[2] = pose[0] + sinAngle * lineWidth;
        wallPose[3] = pose[1] - cosAngle * lineWidth;

        wallPose[4] = pose[2] + sinAngle * lineWidth;
        wallPose[5] = pose[3] - cosAngle * lineWidth;

        wallPose[6] = pose[2] - sinAngle * lineWidth;
        wallPose[7] = pose[3] + cosAngle * lineWidth;
        this.mWallLineSprite.updateLineVertices(wallPose);
        this.mWallSprite.updateWallVertices(wallPose);
        if (this.mScale == 0.05F) {
            this.centerHandle.processPose(new float[]{cornerX * scale, cornerY * scale, 0}, 4);
        } else {
            this.centerHandle.processPose(new float[]{cornerX * scale, cornerY * scale, 0}, 8);
        }
    }

    public void drawSelf(int mPositionHandle, int mTexCoordHandle) {
        // Walls are drawn by the wall sprite itself. Areas are drawn here with the area texture
        // selected, using the same blend and attribute steps as the handles.
        if (mIsWall) {
            this.mWallSprite.draw(mPositionHandle, mTexCoordHandle);
        } else {
            this.areaOverlay.textureId = this.areaOverlay.areaTextureId;
            if (!this.areaOverlay.hidden) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glEnableVertexAttribArray(mPositionHandle);
                GLES20.glEnableVertexAttribArray(mTexCoordHandle);
                GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.areaOverlay.vertexBuffer);
                GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.areaOverlay.texCoordBuffer);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.areaOverlay.textureId);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(mPositionHandle);
                GLES20.glDisableVertexAttribArray(mTexCoordHandle);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
    }

    public boolean containsPoint(float worldX, float worldY) {
        float[] pose = this.mPose;
        if (this.shapeType == 2) {
            // The line hit test has two steps. First, the perpendicular distance from the point to
            // the infinite line through both endpoints must be under 0.05. Second, the summed
            // distances to the endpoints must be under sqrt(L² + 0.05²) + 0.05, which cuts off
            // points past the ends. Example: for (0, 0) to (1, 0), point (0.5, 0.04) sums to about
            // 1.003 against a limit of about 1.051 and hits, while point (1.1, 0) sums to 1.2 and
            // misses.
            double distance = Math.abs((pose[3] - pose[1]) * worldX + (pose[0] - pose[2]) * worldY + (pose[2] * pose[1] - pose[0] * pose[3])) /
                    (Math.sqrt((pose[0] - pose[2]) * (pose[0] - pose[2]) + (pose[3] - pose[1]) * (pose[3] - pose[1])));
            if (distance < 0.05f) {
                float lineLen = (float) Math.sqrt(Math.pow(pose[2] - pose[0], 2) + Math.pow(pose[3] - pose[1], 2));
                float dist0 = (float) Math.sqrt(Math.pow(worldX - this.mPose[0], 2) + Math.pow(worldY - this.mPose[1], 2)) +
                        (float) Math.sqrt(Math.pow(worldX - this.mPose[2], 2) + Math.pow(worldY - this.mPose[3], 2));
                if (dist0 < Math.sqrt((lineLen * lineLen) + 0.05f * 0.05f) + 0.05f) {
                    return true;
                }
            }
        } else {
            // Rectangles use an axis-aligned test on corners 0 and 2 with a 0.0001 tolerance, so a
            // point exactly on an edge counts as inside.
            if (worldX >= pose[0] - 0.0001F && worldY <= pose[1] + 0.0001F &&
                    worldX <= pose[4] + 0.0001F && worldY >= pose[5] - 0.0001F) {
                return true;
            }
        }
        return false;
    }
}
