/*
 * Renders the map as a GLSurfaceView.Renderer. onSurfaceCreated builds the shader program and
 * loads every layer's texture, onSurfaceChanged sets a square viewport, and onDrawFrame draws the
 * layers bottom to top under glLock with one pan-and-zoom matrix. Ten PoseEditor slots hold walls,
 * and a slot is free while its selectedIndex is -1. updateWallData fills slots from server lists,
 * collectWallPoses converts used slots back to map units, and setVWallResult settles them after a
 * save. screenToWorld inverts the same matrix, which the constructor builds through updateMatrix.
 */
package app.render.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.render.GlConstants;
import app.log.RobotLog;
import app.log.ShaderLoader;
import app.map.BaseMapView;
import app.map.MapView;
import app.render.sprite.ChargeMarker;
import app.render.sprite.CoverMapRenderer;
import app.render.sprite.HistoryPathRenderer;
import app.render.sprite.NavigationSprite;
import app.render.sprite.PoseEditor;
import app.render.sprite.PositionSprite;

public class MapRenderer implements GLSurfaceView.Renderer {

    public static final String TAG = "a";

    public static final int vertexShaderRes = GlConstants.map_vertex;
    public static final int fragmentShaderRes = GlConstants.map_fragment;

    public int program;
    public int positionLocation;
    public int coordLocation;
    public int colorLocation;
    public int pointSizeLocation;
    public int matrixLocation;

    public float zoom = 1.0f;
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Never assigned in this class. It converts between GL units and map units in initFromServer
     * calls and in collectWallPoses, so it must be set before walls are loaded or exported.
     */
    public float scale;
    public float[] mvpMatrix;
    public float[] screenPoint;
    /**
     * Static, so every renderer shares one matrix; updateMatrix writes it, and onDrawFrame and
     * screenToWorld read it.
     */
    public static float[] matrix;
    public Context context;

    /**
     * Mode 3 adds wallTextureLayer to the frame; mode 5 draws walls through drawSelf instead of
     * only their wall sprite.
     */
    public int mode;
    /**
     * Held by onDrawFrame, onSurfaceCreated, resetWalls and setVWallResult so that wall state does
     * not change partway through those steps.
     */
    public ReentrantLock glLock;

    public List<PoseEditor> walls;
    public PoseEditor wallSprite;
    public float wallValue;
    public boolean wallsFlag;
    public ChargeMarker wallLineLayer;
    public HistoryPathRenderer navigationLayer;
    public CoverMapRenderer vertexRenderer;
    public PositionSprite positionLayer;
    public NavigationSprite wallTextureLayer;
    public boolean wallsVisible;
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * Static scratch array handed to every initFromServer call.
     */
    public static float[] tempPose = new float[2];

    public MapRenderer(Context context) {
        wallsVisible = false;
        wallValue = 0.0f;
        wallsFlag = false;
        mvpMatrix = new float[16];
        screenPoint = new float[2];

        this.context = context;
        updateMatrix();

        vertexRenderer = new CoverMapRenderer(context);
        navigationLayer = new HistoryPathRenderer(context);
        positionLayer = new PositionSprite(context);
        wallLineLayer = new ChargeMarker(context);
        wallTextureLayer = new NavigationSprite(context);

        // Ten slots bound how many walls can be loaded at once; each slot gets its index as
        // mZIndex.
        walls = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PoseEditor wallSprite = new PoseEditor(context);
            wallSprite.mZIndex = i;
            walls.add(wallSprite);
        }
        glLock = new ReentrantLock();
    }

    public void updateWallData(boolean isVirtualWall, int line_type, Vector idList, Vector pointList) {
        // A null list, a line_type at or below 0, or unequal list sizes leaves the current walls
        // untouched.
        if (line_type <= 0 || idList == null || pointList == null || idList.size() != pointList.size()) {
            return;
        }

        resetWalls();
        for (int i = 0; i < idList.size(); i++) {
            // idList entries must be Integer and pointList entries float[], or the casts throw
            // ClassCastException.
            int id = ((Integer) idList.get(i)).intValue();
            float[] pose = (float[]) pointList.get(i);

            StringBuffer buf = new StringBuffer("[");
            for (float p : pose) buf.append(p).append(", ");
            buf.append("]");

            RobotLog.logInfo(TAG, "updateVWallData -> pose : " + buf);

            // Put the wall into the first free slot
            for (Iterator itr = walls.iterator(); itr.hasNext();) {
                PoseEditor wall = (PoseEditor) itr.next();
                if (wall.selectedIndex == -1) {
                    wall.initFromServer(isVirtualWall, id, 0, pose, scale, tempPose);
                    break;
                }
            }
        }
    }

    public void updateMatrix() {
        if (matrix == null) {
            matrix = new float[16];
        }

        // Example: zoom 2 and offsetX 0.1 translate by 0.05 times screenResolution, so a map x of
        // 1 lands at 2 plus 0.1 times screenResolution.
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, zoom, zoom, 1.0f);
        // Translation is divided by zoom because it is applied after the scale, so on screen the
        // offset stays BaseMapView.screenResolution times offsetX.
        Matrix.translateM(matrix, 0, BaseMapView.screenResolution * offsetX / zoom, BaseMapView.screenResolution * offsetY / zoom, 0.0f);
    }

    public Vector collectWallPoses() {
        Vector pos = new Vector();
        for (Iterator i = walls.iterator(); i.hasNext();) {
            PoseEditor wall = (PoseEditor) i.next();
            if (wall.selectedIndex == -1) continue;

            // Shape type 2 holds two corner points and any other type holds four. The output is
            // id, shapeType, point count, then the x, y values, so a shape-2 wall gives seven
            // floats.
            int points = wall.shapeType == 2 ? 2 : 4;
            float[] rawPoints = wall.mPose;
            float[] tempF = new float[3 + points * 2];
            tempF[0] = wall.id;
            tempF[1] = wall.shapeType;
            tempF[2] = points;

            int index = 3;
            for (int j = 0; j < points * 2; j++) {
                // Converts from GL units back to map units with scale and BaseMapView.screenResolution.
                tempF[index++] = rawPoints[j] * scale / BaseMapView.screenResolution;
            }

            StringBuffer buf = new StringBuffer("[");
            for (float v : tempF) buf.append(v).append(", ");
            buf.append("]");

            RobotLog.logInfo(TAG, new StringBuilder("tempF : ").append(buf.toString()).toString());

            pos.add(tempF);
        }
        return pos;
    }

    public void restoreWall() {
        RobotLog.logInfo(TAG, "restoreWall");
        for (Iterator itr = walls.iterator(); itr.hasNext();) {
            PoseEditor wall = (PoseEditor) itr.next();
            if (wall.selectedIndex == -1) continue;

            wall.mIsActive = false;
            // Walls from the server that have a saved pose go back to it, sharing the mLastPose
            // array. Any other used wall is removed by freeing its slot.
            if (wall.mIsFromServer && wall.mLastPose != null) {
                wall.mPose = wall.mLastPose;
            } else {
                wall.selectedIndex = -1;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        wallsFlag = enabled;
    }

    /**
     * After a wall save: on success the walls count as unchanged again, on failure they go back
     * to their last saved state.
     */
    public void setVWallResult(boolean result) {
        glLock.lock();
        if (result) {
            // Every slot, free or not, clears both flags.
            for (PoseEditor wall : walls) {
                wall.mIsActive = false;
                wall.mIsDone = false;
            }
        } else {
            restoreWall();
        }
        glLock.unlock();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        glLock.lock();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Copies the shared matrix so the whole frame uploads one snapshot, even if updateMatrix
        // writes it meanwhile.
        System.arraycopy(matrix, 0, mvpMatrix, 0, mvpMatrix.length);

        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);

        vertexRenderer.draw(positionLocation, coordLocation);
        navigationLayer.draw(positionLocation, pointSizeLocation, zoom);

        // The program and matrix are set again because navigationLayer sets up its own shader in
        // initShader and may leave another program bound.
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);

        // Later draws land on top, so walls and their handles cover the position marker and every
        // layer drawn before it.
        wallLineLayer.draw(positionLocation, coordLocation);
        positionLayer.draw(positionLocation, coordLocation);

        if (mode == 3) {
            wallTextureLayer.draw(positionLocation, coordLocation);
        }

        if (wallsFlag) {
            for (Iterator itr = walls.iterator(); itr.hasNext();) {
                PoseEditor wall = (PoseEditor) itr.next();
                if (wall.selectedIndex == -1) continue;

                if (mode == 5) {
                    wall.drawSelf(positionLocation, coordLocation);
                } else {
                    wall.mWallSprite.draw(positionLocation, coordLocation);
                }
            }

            // Outlines come in a second pass so every wall's lines sit above every wall's fill.
            for (Iterator itr = walls.iterator(); itr.hasNext();) {
                PoseEditor wall = (PoseEditor) itr.next();
                if (wall.selectedIndex == -1) continue;
                wall.mWallLineSprite.drawLines(positionLocation, colorLocation, pointSizeLocation, zoom);
            }

            if (wallsVisible) {
                // Handles are drawn only for the first active wall
                for (Iterator itr = walls.iterator(); itr.hasNext();) {
                    PoseEditor wall = (PoseEditor) itr.next();
                    if (wall.selectedIndex == -1 || !wall.mIsActive) continue;
                    wall.drawRectHandles(positionLocation, coordLocation);
                    wall.drawCenterHandle(positionLocation, coordLocation);
                    break;
                }
            }
        }

        glLock.unlock();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        Log.e("CommonView", new StringBuilder("CommonRenderer  onSurfaceChanged:  mWidth ")
                .append(this.surfaceWidth).append("   ,mHeight  ").append(this.surfaceHeight).toString());

        // These static sizes feed screenToWorld.
        MapView.viewHeight = this.surfaceHeight;
        MapView.viewWidth = this.surfaceWidth;

        if (this.surfaceWidth >= this.surfaceHeight) {
            MapView.viewMaxOutLine = this.surfaceWidth;
        } else {
            MapView.viewMaxOutLine = this.surfaceHeight;
        }

        RobotLog.logInfo(TAG, "onSurfaceChanged width : " + width + ", height : " + height);

        // Square viewport of the longer side, centred on the surface
        int x = 0, y = 0;
        // Example: 1080 by 1920 gives viewport (-420, 0, 1920, 1920), and 1920 by 1080 gives (0,
        // -420, 1920, 1920). One GL unit therefore spans the same pixels on both axes, and the
        // longer-side overflow is cropped evenly.
        if (width < height) {
            x = (width - height) / 2;
        } else {
            y = (height - width) / 2;
            height = width;
        }

        GLES20.glViewport(x, y, height, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glLock.lock();
        RobotLog.logInfo(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0.85490197f, 0.85882354f, 0.8901961f, 1.0f);

        // Runs whenever a new GL context is made, so the program, the attribute and uniform
        // locations and every texture are rebuilt here before any frame draws.
        program = ShaderLoader.loadProgram(context.getResources(), vertexShaderRes, fragmentShaderRes);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        coordLocation = GLES20.glGetAttribLocation(program, "aCoordinate");
        colorLocation = GLES20.glGetAttribLocation(program, "aColor");
        pointSizeLocation = GLES20.glGetUniformLocation(program, "aPointSize");
        matrixLocation = GLES20.glGetUniformLocation(program, "aMatrix");

        navigationLayer.initShader();
        positionLayer.loadTexture();
        wallLineLayer.loadTexture();
        wallTextureLayer.loadTexture();

        for (Iterator itr = walls.iterator(); itr.hasNext();) {
            PoseEditor wall = (PoseEditor) itr.next();
            wall.reloadTextures();
        }

        glLock.unlock();
    }

    public void resetWalls() {
        glLock.lock();
        for (Iterator itr = walls.iterator(); itr.hasNext();) {
            PoseEditor wall = (PoseEditor) itr.next();
            // Frees every slot; the other PoseEditor fields are left as they are until a slot is
            // filled again.
            wall.selectedIndex = -1;
        }
        wallValue = 0.0f;
        glLock.unlock();
    }

    public float[] screenToWorld(float x, float y) {
        // Screen coordinates -> normalized device coordinates of the square viewport
        x += (float)(MapView.viewMaxOutLine - MapView.viewWidth) / 2.0f;
        y += (float)(MapView.viewMaxOutLine - MapView.viewHeight) / 2.0f;

        float x2 = x / (float)MapView.viewMaxOutLine * 2.0f - 1.0f;
        float y2 = 1.0f - y / (float)MapView.viewMaxOutLine * 2.0f;
        float[] inv = new float[16];
        Matrix.invertM(inv, 0, matrix, 0);

        // Multiplies the inverse, column-major as android.opengl.Matrix stores it, by (x2, y2, 0,
        // 1). No divide by w is needed because the matrix holds only scale and translation. With
        // zoom 1 and no offset, the result equals the device coordinates.
        float r1 = inv[0] * x2 + inv[4] * y2 + inv[8] * 0.0f + inv[12] * 1.0f;
        float r2 = inv[1] * x2 + inv[5] * y2 + inv[9] * 0.0f + inv[13] * 1.0f;

        return new float[] { r1, r2 };
    }
}
