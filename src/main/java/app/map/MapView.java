/*
 * Shows a robot map in an OpenGL surface and lets the user pan, zoom and edit it. Each update
 * method parses a binary payload from a direct, native-order ByteBuffer, writes the values into
 * MapRenderer layers while holding renderer.glLock, then calls requestRender. Touch handling and
 * relocate change the renderer's offsetX, offsetY and zoom, and onTouchEvent rebuilds the matrix
 * after each event. Virtual walls live in renderer.walls, where selectedIndex -1 marks a free
 * slot. The MD5 strings of the last global and history cover payloads make repeats no-ops until
 * clearMap clears them.
 */
package app.map;

import app.log.RobotLog;
import app.render.sprite.PoseEditor;
import app.render.sprite.TexturedSprite;
import app.map.view.RobotPoseDetectListener;
import app.map.view.VWallDeleteListener;
import app.render.view.MapRenderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import app.log.HashUtil;
import app.util.ByteCodec;
import app.preference.PreferenceUtil;

public class MapView extends BaseMapView implements SurfaceHolder.Callback {

    public static final String TAG = "e";

    /**
     * Static, so every instance shares it. updateGlobalMap sets it from the global visible rect,
     * and the screen-to-map conversions and relocate read it.
     */
    public static int viewWidth;

    public static int viewHeight;

    /**
     * Side length of the square pixel frame that coverNavigationPoint, updateVWallEdit and
     * relocate use to normalise screen positions into the -1..1 range.
     */
    public static int viewMaxOutLine;

    /**
     * Every payload handler wraps its writes to this renderer in renderer.glLock, because the GL
     * thread reads the same layers while drawing.
     */
    public MapRenderer renderer;

    public MapDataParseListener mapDataParseListener;

    public Rect globalVisibleRect;

    public RobotPoseDetectListener robotPoseDetectListener;

    /**
     * Chooses what touches do: 3 places a navigation point on a tap, 4 and 5 edit walls.
     * setCleanModel and setCleanModelAndEdit copy it into renderer.mode.
     */
    public int cleanModel;

    /**
     * 0 means idle, 1 a single-pointer drag started by ACTION_DOWN, and 2 a pinch started when a
     * second pointer goes down.
     */
    public int eventMode = 0;

    /**
     * Event times in milliseconds. ACTION_UP subtracts pressTime from releaseTime to detect a tap
     * shorter than 100 ms.
     */
    public long pressTime = 0L;
    public long releaseTime = 0L;

    public boolean isEdit = false;


    /**
     * Last single-pointer position. Each move event overwrites it, so every drag step sees only
     * the delta since the previous event.
     */
    public PointF pressPoint;
    public PointF movePoint;
    /**
     * Finger positions from the previous pinch event. They are replaced after each scale step, so
     * the zoom compounds step by step.
     */
    public PointF firstPointStart, secondPointStart;
    public PointF firstPointEnd, secondPointEnd;

    /**
     * Hash of the last raw global payload, with an empty string meaning none cached. It is stored
     * before decoding, so a payload that then fails is still skipped when it arrives again.
     */
    public String globalDataMd5 = "";

    public String historyCoverMd5 = "";

    public VWallDeleteListener deleteVWallRectListener;

    public MapView(Context context) {
        super(context);
        this.setBackgroundColor(Color.argb(255, 218, 219, 227));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Map coordinates are multiplied by this factor (and divided by the map resolution) to
        // become view offsets. For example, at 360 dpi it comes to 0.005.
        screenResolution = 1 / dm.xdpi * 1.8f;
        RobotLog.logInfo("CommonView", "dm.xdpi : " + dm.xdpi + ", mScreenResolution : " + screenResolution);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        pressPoint = new PointF(0, 0);
        movePoint = new PointF(0, 0);
        firstPointStart = new PointF(0, 0);
        secondPointStart = new PointF(0, 0);
        firstPointEnd = new PointF(0, 0);
        secondPointEnd = new PointF(0, 0);
        globalDataMd5 = "";
        historyCoverMd5 = "";

        // OpenGL ES 2 with an 8-bit RGBA colour buffer, a 16-bit depth buffer and no stencil.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(Color.argb(255, 218, 219, 227));
        setZOrderMediaOverlay(true);
        setZOrderOnTop(true);

        renderer = new MapRenderer(context);
        setRenderer(renderer);
        // Drawing stays off until updateGlobalMap accepts a grid of the expected size. Render mode
        // 0 is GLSurfaceView's render-when-dirty mode, so a frame is drawn only when requestRender
        // is called.
        setDrawEnabled(false);
        setRenderMode(0);

        // Starts at unit zoom with no pan, so the first matrix shows the map unshifted.
        renderer.zoom = 1f;
        renderer.offsetX = 0;
        renderer.offsetY = 0;
        renderer.updateMatrix();
    }

    public static MapRenderer getRenderer(MapView view) {
        return view.renderer;
    }

    /**
     * Reads four native-order floats, the start x,y and then the end x,y (16 bytes); any extra
     * bytes are ignored. A shorter array makes getFloat throw BufferUnderflowException.
     */
    public void addSegment(byte[] bytes){
        ByteBuffer bufferPose = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        bufferPose.put(bytes).position(0);

        float xStart = bufferPose.getFloat();
        float yStart = bufferPose.getFloat();
        float[] startPoint = {xStart, yStart};

        float xEnd = bufferPose.getFloat();
        float yEnd = bufferPose.getFloat();
        float[] endPoint = {xEnd, yEnd};

        renderer.glLock.lock();
        renderer.vertexRenderer.updateCoverMapExt(startPoint, endPoint);
        renderer.glLock.unlock();
        requestRender();
    }

    /**
     * The record count is the integer quotient, so a 45-byte array yields 2 records and the last 5
     * bytes are never read.
     */
    public void addSegments(byte[] bytes){
        ByteBuffer bufferPose = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        bufferPose.put(bytes).position(0);
        // each record: one int followed by two points (20 bytes)
        int index = bytes.length / 20;
        for (int i = 0; i < index; i++) {
            // Reading the leading int moves the buffer position past it, onto the four coordinate
            // floats.
            int wallId = bufferPose.getInt();
            float xStart = bufferPose.getFloat();
            float yStart = bufferPose.getFloat();
            float[] startPoint = {xStart, yStart};

            float xEnd = bufferPose.getFloat();
            float yEnd = bufferPose.getFloat();
            float[] endPoint = {xEnd, yEnd};

            // The lock is taken and released once per record, so the GL thread may draw between
            // segments.
            renderer.glLock.lock();
            renderer.vertexRenderer.updateCoverMapExt(startPoint, endPoint);
            renderer.glLock.unlock();
            requestRender();
        }
    }

    public boolean hasMapData() {
        return this.renderer.vertexRenderer.isMapReady();
    }

    /**
     * Decodes the payload, checks its size against the header, sends the grid and its resolution
     * to the renderer, and reports the outcome through mapDataParseListener.
     */
    public void updateGlobalMap(byte[] mapData) {
        String mapMD5 = HashUtil.md5(mapData);
        if (TextUtils.equals(mapMD5, globalDataMd5)) {
            RobotLog.logInfo(TAG, "updateGlobalMap has the same data Md5");
            return;
        }
        globalDataMd5 = mapMD5;
        RobotLog.logInfo(TAG, "updateGlobalMap mapData.length : " + mapData.length + ", mGlobalDataMd5 : " + globalDataMd5);
        byte[] bytes ;
        try {
            bytes = ByteCodec.decode(mapData);
            if (bytes != null)
                RobotLog.logInfo(TAG, "updateGlobalMap bytes.length =  " + bytes.length);
        } catch (OutOfMemoryError e) {
            RobotLog.logError(TAG, "updateGlobalMap mapData.length =  OutOfMemoryError");
            return;
        }

        ByteBuffer mapBuf = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        mapBuf.put(bytes).position(0);
        // Header of 40 bytes: two int sizes, six floats and two reserved ints. Only x, y, z, w and
        // resolution are passed on, and vertexRenderer receives them in the order z, w, x, y.
        int x_size = mapBuf.getInt();
        int y_size = mapBuf.getInt();
        float x = mapBuf.getFloat();
        float y = mapBuf.getFloat();
        float z = mapBuf.getFloat();
        float w = mapBuf.getFloat();
        float dummy = mapBuf.getFloat();
        float resolution = mapBuf.getFloat();
        int reserved = mapBuf.getInt();
        int reserved2 = mapBuf.getInt();

        byte[] sizeBytes = new byte[4];
        PreferenceUtil.copyBytes(PreferenceUtil.intToBytes(x_size), sizeBytes);
        x_size = PreferenceUtil.bytesToInt(sizeBytes);
        PreferenceUtil.copyBytes(PreferenceUtil.intToBytes(y_size), sizeBytes);
        y_size = PreferenceUtil.bytesToInt(sizeBytes);

        byte[] mapDataByte = null;
        Log.e("ViewDataCommon", "size_x = " + x_size + " size_y = " + y_size + " mapBuf.remaining() = " + mapBuf.remaining());
        // The product is computed as a long so that huge sizes cannot wrap in int; 70000 * 70000,
        // for example, would overflow. Because remaining() is an int, a match also guarantees that
        // the int product on the next line fits. Example: a 200x150 grid needs exactly 30000 bytes
        // left, which is a decoded length of 30040.
        if (x_size >= 0 && y_size >= 0 && mapBuf.remaining() == (long) x_size * y_size) {
            mapDataByte = new byte[x_size * y_size];
            mapBuf.get(mapDataByte, 0, x_size * y_size);
        }
        if (mapDataByte != null) {
            RobotLog.logInfo(TAG, "updateGlobalMap ******  bytes.length =  " + bytes.length + "  , mapHead.mapData.length= " + mapDataByte.length);
            renderer.glLock.lock();
            // The resolution goes to every layer, to each wall editor and to renderer.scale in a
            // single locked section, so a frame never draws a mix of old and new resolutions.
            renderer.vertexRenderer.updateGlobalMap(x_size, y_size, z, w, x, y, resolution, mapDataByte);
            renderer.navigationLayer.mResolution = resolution;
            renderer.positionLayer.mResolution = resolution;
            renderer.wallLineLayer.mResolution = resolution;
            renderer.wallTextureLayer.mResolution = resolution;
            Iterator iterator = renderer.walls.iterator();
            while (iterator.hasNext()) {
                ((PoseEditor) iterator.next()).mScale = resolution;
            }
            renderer.scale = resolution;
            renderer.glLock.unlock();
            // A 0x0 grid passes the size check because it needs 0 bytes left. It reports
            // onMapParsed(false) but still turns drawing on and fires onMapReady.
            if (x_size > 0 || y_size > 0) {
                if (mapDataParseListener != null) {
                    mapDataParseListener.onMapParsed(true);
                }
            } else {
                if (mapDataParseListener != null) {
                    mapDataParseListener.onMapParsed(false);
                }
            }
            setDrawEnabled(true);
            if (mapDataParseListener != null) {
                mapDataParseListener.onMapReady();
            }
        } else {
            RobotLog.logInfo(TAG, "mapHead.mapData is null");
            if (mapDataParseListener != null) {
                mapDataParseListener.onMapParseFailed();
            }
        }
        RobotLog.logInfo(TAG, "Global Map Info: " + "mapData[0] = " + mapData[0] + " mapData[1] = " + mapData[1] + " map size " + x_size + " * " + y_size + " map resolution " + resolution);
        // This runs on both branches and refreshes the static view size that the coordinate
        // conversions use.
        globalVisibleRect = new Rect();
        this.getGlobalVisibleRect(globalVisibleRect);
        viewWidth = globalVisibleRect.width();
        viewHeight = globalVisibleRect.height();
        RobotLog.logInfo(TAG, "View Width = " + viewWidth + " Height = " + viewHeight);
        requestRender();
    }

    /**
     * Same pipeline as updateGlobalMap, but the header is 36 bytes (one reserved int). Nothing is
     * reported to listeners and the resolution is not copied to the layers. Example: a 100x80 grid
     * needs a decoded length of 8036.
     */
    public void updateHistoryCoverMap(byte[] mapData) {
        String mapMD5 = HashUtil.md5(mapData);
        if (TextUtils.equals(mapMD5, historyCoverMd5)) {
            RobotLog.logInfo(TAG, "updateHisttoryCoverMap has the same data Md5");
            return;
        }
        historyCoverMd5 = mapMD5;
        RobotLog.logInfo(TAG, "updateHisttoryCoverMap mapData.length =  " + mapData.length);
        byte[] bytes ;
        try {
            bytes = ByteCodec.decode(mapData);
            if (bytes != null)
                RobotLog.logInfo(TAG, "updateHisttoryCoverMap bytes.length =  " + bytes.length);
        } catch (OutOfMemoryError e) {
            RobotLog.logError(TAG, "updateHisttoryCoverMap mapData.length =  OutOfMemoryError");
            return;
        }
        ByteBuffer mapBuf = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        mapBuf.put(bytes).position(0);
        Log.d(ByteCodec.getTag(), "CoverMapHead: " + mapBuf.toString());
        int x_size = mapBuf.getInt();
        int y_size = mapBuf.getInt();
        float x = mapBuf.getFloat();
        float y = mapBuf.getFloat();
        float z = mapBuf.getFloat();
        float w = mapBuf.getFloat();
        float dummy = mapBuf.getFloat();
        float resolution = mapBuf.getFloat();
        int reserved = mapBuf.getInt();

        byte[] sizeBytes = new byte[4];
        PreferenceUtil.copyBytes(PreferenceUtil.intToBytes(x_size), sizeBytes);
        x_size = PreferenceUtil.bytesToInt(sizeBytes);
        PreferenceUtil.copyBytes(PreferenceUtil.intToBytes(y_size), sizeBytes);
        y_size = PreferenceUtil.bytesToInt(sizeBytes);

        byte[] mapDataByte = null;
        Log.e("ViewDataCommon", "size_x = " + x_size + " size_y = " + y_size + " mapBuf.remaining() = " + mapBuf.remaining());
        if (x_size >= 0 && y_size >= 0 && mapBuf.remaining() == (long) x_size * y_size) {
            mapDataByte = new byte[x_size * y_size];
            mapBuf.get(mapDataByte, 0, x_size * y_size);
        }

        // A size mismatch is skipped without any callback, and the hash stored above still blocks
        // the same payload.
        if (mapDataByte != null) {
            RobotLog.logInfo(TAG, "updateHisttoryCoverMap  is not null");
            renderer.glLock.lock();
            renderer.vertexRenderer.updateCoverHistoryMap(x_size, y_size, z, w, x, y, resolution, mapDataByte);
            renderer.glLock.unlock();
        }
        getGlobalVisibleRect(new Rect());
        requestRender();
    }

    /**
     * Sends the whole decoded array to the renderer without reading a header; updateLocalMapExt is
     * the variant that checks a length prefix.
     */
    public void updateLocalMap(byte[] mapData) {
        byte[] localMapData;
        try {
            localMapData = ByteCodec.decode(mapData);
        } catch (OutOfMemoryError e) {
            return;
        }
        renderer.glLock.lock();
        renderer.vertexRenderer.updateLocalMap(localMapData);
        renderer.glLock.unlock();
        requestRender();
    }

    /**
     * Treats the whole payload as native-order floats. asFloatBuffer holds remaining/4 values, so
     * a 26-byte payload gives 6 floats and 2 unread bytes.
     */
    public void updateMapFloats(byte[] mapData) {
        ByteBuffer mapBuf = ByteBuffer.allocateDirect(mapData.length).order(ByteOrder.nativeOrder());
        mapBuf.put(mapData).position(0);
        FloatBuffer fb = mapBuf.asFloatBuffer();
        float[] dst = new float[fb.capacity()];
        fb.get(dst);
        renderer.glLock.lock();
        renderer.vertexRenderer.updateCoverPath(dst);
        renderer.glLock.unlock();
        requestRender();
    }

    public void updateNavigationPoint(byte[] bytes) {
        ByteBuffer bufferPose = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        bufferPose.put(bytes).position(0);
        // Only x and y come from the payload; the third slot is set to the fixed 1.5707964f, the
        // same constant used in updateMarkerPose and coverNavigationPoint.
        float[] point = new float[3];
        point[0] = bufferPose.getFloat();
        point[1] = bufferPose.getFloat();
        renderer.glLock.lock();
        point[2] = 1.5707964f;
        renderer.wallTextureLayer.setPoints(point);
        RobotLog.logInfo(MapRenderer.TAG, "updateNavigationPoint:---------- " + Arrays.toString(point));
        renderer.glLock.unlock();
        requestRender();
    }

    public void updateRobotPose(byte[] bytes) {
        ByteBuffer bufferPose = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        bufferPose.put(bytes).position(0);
        // The raw pose goes to positionLayer, while tempPose keeps x and y in view units (pose *
        // screenResolution / scale). For example, 2.0 * 0.005 / 0.05 = 0.2. tempPose is later read
        // by the ACTION_UP wall snap and by updateVWallEdit.
        float[] pose = {bufferPose.getFloat(), bufferPose.getFloat(), bufferPose.getFloat()};
        renderer.glLock.lock();
        // scale is read under the lock because updateGlobalMap writes it under the same lock.
        float scale = renderer.scale;
        MapRenderer.tempPose[0] = pose[0] * screenResolution / scale;
        MapRenderer.tempPose[1] = pose[1] * screenResolution / scale;
        renderer.positionLayer.updatePositionUp(pose);
        renderer.glLock.unlock();
        requestRender();
    }

    public void updateMarkerPose(byte[] bytes) {
        ByteBuffer bufferPose = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        bufferPose.put(bytes).position(0);
        // All three floats are read, so the payload must hold at least 12 bytes, but the third is
        // then replaced by the fixed constant.
        float[] pose = {bufferPose.getFloat(), bufferPose.getFloat(), bufferPose.getFloat()};
        renderer.glLock.lock();
        pose[2] = 1.5707964f;
        renderer.wallLineLayer.updateCharge(pose);
        renderer.glLock.unlock();
        requestRender();
    }

    /**
     * Turns a touch pixel into map units for the navigation marker. For example, with
     * viewMaxOutLine 2000 and viewWidth 1000, x = 500 gives (500 + 500) / 2000 * 2 - 1 = 0, the
     * middle of the square frame; y is flipped so that up is positive.
     */
    public void coverNavigationPoint(float x, float y) {
        renderer.glLock.lock();
        float newX = (x + (viewMaxOutLine - viewWidth) / 2.0f) / viewMaxOutLine * 2 - 1.0f;
        float newY = 1 - (y + (viewMaxOutLine - viewHeight) / 2.0f) / viewMaxOutLine * 2;
        RobotLog.logInfo(MapRenderer.TAG, "coverNavigationPoint: GlobalView.mViewMaxOutLine" + viewMaxOutLine + " ,GlobalView.mViewWidth=" + viewWidth + " ,GlobalView.mViewHeight=" + viewHeight);
        float[] invertedMatrix = new float[16];
        Matrix.invertM(invertedMatrix, 0, MapRenderer.matrix, 0);
        // android.opengl.Matrix stores matrices column-major, so elements 0, 4, 8, 12 form the x
        // row and 1, 5, 9, 13 the y row of the inverse applied to (newX, newY, 0, 1). The w
        // component is not computed.
        float outX = invertedMatrix[0] * newX + invertedMatrix[4] * newY + invertedMatrix[8] * 0 + invertedMatrix[12] * 1;
        float outY = invertedMatrix[1] * newX + invertedMatrix[5] * newY + invertedMatrix[9] * 0 + invertedMatrix[13] * 1;
        // Multiplying by scale / screenResolution undoes the view-unit conversion used for
        // tempPose in updateRobotPose, which brings the point back to map units.
        renderer.wallTextureLayer.setPoints(new float[]{outX * renderer.scale / screenResolution, outY * renderer.scale / screenResolution, 1.5707964f});
        renderer.glLock.unlock();
        requestRender();
    }


    public int getEventMode() {
        return eventMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // All actions other than down, up, move and second pointer down, including a pointer
        // going up, reset eventMode so a drag does not resume from stale points.
        switch (motionevent.getAction()) {
            default:
                eventMode = 0;
                break;
            // Records where and when the press started. In edit mode with cleanModel 4 or 5, a
            // single pointer first hit-tests wall corners, then wall bodies.
            case MotionEvent.ACTION_DOWN:
                eventMode = 1;
                pressPoint.set(motionevent.getX(), motionevent.getY());
                pressTime = motionevent.getEventTime();
                RobotLog.logInfo(TAG, "mIsEdit : " + isEdit);
                if (isEdit && motionevent.getPointerCount() == 1) {
                    float[] currentPoint = renderer.screenToWorld(motionevent.getX(), motionevent.getY());
                    if (cleanModel == 4 || cleanModel == 5) {
                        // Stays -1 unless a corner of some selected wall is hit. The first wall in
                        // list order that has a hit becomes renderer.wallSprite.
                        int inInCircle = -1;
                        for (PoseEditor area : renderer.walls) {
                            if (area.selectedIndex == -1) {
                                continue;
                            }
                            int corner = area.findCornerAt(currentPoint[0], currentPoint[1]);
                            if (corner >= 0) {
                                inInCircle = corner;
                                renderer.wallSprite = area;
                                renderer.wallSprite.mIsDone = true;
                                break;
                            }
                        }
                        RobotLog.logInfo(TAG, "inInCircle : " + inInCircle);
                        // The && stops evaluation unless inInCircle is 4, which can only be set
                        // after the loop has assigned wallSprite. Corner 4 on a wall marked as
                        // coming from the server asks the listener to delete it by id.
                        if (inInCircle == 4 && renderer.wallSprite.mIsFromServer) {
                            if (deleteVWallRectListener != null) {
                                deleteVWallRectListener.deleteVWallRect(renderer.wallSprite.id);
                            }
                        }
                        if (inInCircle > -1) {
                            renderer.wallsVisible = true;
                        } else {
                            // With no corner hit, every selected wall loses its active flag and
                            // its edit corner. Only the first wall containing the point becomes
                            // active and the wallSprite. The later walls are still reset because
                            // the continue comes after the reset lines.
                            boolean pressed = false;
                            for (PoseEditor area : renderer.walls) {
                                if (area.selectedIndex == -1) {
                                    continue;
                                }
                                area.editCornerId = -1;
                                area.mIsActive = false;
                                if (pressed) {
                                    continue;
                                }
                                if (area.containsPoint(currentPoint[0], currentPoint[1])) {
                                    area.mIsActive = true;
                                    renderer.wallSprite = area;
                                    pressed = true;
                                }
                                RobotLog.logInfo(MapRenderer.TAG, "detectPressPoint index : " + area.mZIndex + ", mIsEdit : " + area.mIsActive);
                            }
                            // Records whether any wall was hit; ACTION_MOVE and ACTION_UP check it
                            // before editing or snapping.
                            renderer.wallsVisible = pressed;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (eventMode == 1) {
                    if (motionevent.getPointerCount() == 1) {
                        movePoint.set(motionevent.getX(), motionevent.getY());

                        // The local movePoint below shadows the field and holds world coordinates.
                        // The editor drags its selected corner when editCornerId >= 0, and
                        // otherwise moves the whole wall by the step from the previous point to
                        // the current one.
                        if ((cleanModel == 4 || cleanModel == 5) && isEdit && renderer.wallsVisible) {
                            float[] firstPressPoint = renderer.screenToWorld(pressPoint.x, pressPoint.y);
                            float[] movePoint = renderer.screenToWorld(this.movePoint.x, this.movePoint.y);
                            PoseEditor editor = renderer.wallSprite;
                            if (editor != null) {
                                editor.mIsDone = true;
                                RobotLog.logInfo(MapRenderer.TAG, "editAreaMap getEditCornerId() : " + editor.editCornerId);
                                if (editor.editCornerId >= 0) {
                                    editor.dragCorner(firstPressPoint, movePoint);
                                } else {
                                    editor.moveBy(firstPressPoint, movePoint);
                                }
                            }
                        } else {
                            // Any other single-pointer drag pans the view by the pixel delta.
                            distanceMove(movePoint.x - pressPoint.x, movePoint.y - pressPoint.y);
                        }
                        pressPoint.set(movePoint.x, movePoint.y);
                    }
                } else if (eventMode == 2 && motionevent.getPointerCount() == 2) {
                    firstPointEnd.set(motionevent.getX(0), motionevent.getY(0));
                    secondPointEnd.set(motionevent.getX(1), motionevent.getY(1));
                    float distanceStart = distance(firstPointStart, secondPointStart);
                    float distanceEnd = distance(firstPointEnd, secondPointEnd);
                    scaleView(distanceEnd / distanceStart);
                    firstPointStart.set(firstPointEnd.x, firstPointEnd.y);
                    secondPointStart.set(secondPointEnd.x, secondPointEnd.y);
                }
                break;

            // second pointer down
            case MotionEvent.ACTION_POINTER_2_DOWN:
                eventMode = 2;
                firstPointStart.set(motionevent.getX(0), motionevent.getY(0));
                secondPointStart.set(motionevent.getX(1), motionevent.getY(1));
                break;

            case MotionEvent.ACTION_UP:
                releaseTime = motionevent.getEventTime();
                // In mode 3 a press-release shorter than 100 ms places the navigation point at the
                // release position.
                if (cleanModel == 3 && isEdit) {
                    long timeSpace = releaseTime - pressTime;
                    if (timeSpace < 100 && motionevent.getPointerCount() == 1) {
                        coverNavigationPoint(motionevent.getX(), motionevent.getY());
                    }
                } else if (cleanModel == 4 && isEdit && renderer.wallsVisible) {
                    boolean flag = false;
                    for (PoseEditor area : renderer.walls) {
                        if (area.selectedIndex == -1) {
                            continue;
                        }
                        if (!area.mIsActive) {
                            continue;
                        }
                        if (area.shapeType != 1) {
                            continue;
                        }
                        flag = area.moveToBoundary(MapRenderer.tempPose);
                        break;
                    }
                    if (flag && robotPoseDetectListener != null) {
                        robotPoseDetectListener.onWallCoverPoint();
                    }
                }
                pressTime = 0L;
                releaseTime = 0L;
                eventMode = 0;
                break;
        }
        // Runs after every event, so pan and zoom changes made above appear in the next frame.
        renderer.updateMatrix();
        requestRender();
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public void setCleanModel(int cleanModel) {
        this.cleanModel = cleanModel;
        renderer.mode = cleanModel;
        requestRender();
    }

    public void setMapDataParseListener(MapDataParseListener listener) {
        mapDataParseListener = listener;
    }

    public void setRobotPoseDetectListener(RobotPoseDetectListener listener) {
        robotPoseDetectListener = listener;
    }

    public void setDeleteVWallRectListener(VWallDeleteListener deleteVWallRectListener) {
        this.deleteVWallRectListener = deleteVWallRectListener;
    }

    public void setVWallResult(boolean result) {
        renderer.setVWallResult(result);
        requestRender();
    }

    public void resetWalls() {
        renderer.resetWalls();
        requestRender();
    }

    /**
     * Walls are always reset. The map grid, path and robot pose are cleared only when clearData is
     * true. Both hashes are emptied either way, so the next identical payload is parsed again.
     */
    public void clearMap(boolean clearData) {
        this.renderer.resetWalls();
        if (clearData) {
            renderer.glLock.lock();
            renderer.vertexRenderer.resetMap();
            renderer.navigationLayer.clearPath();
            renderer.positionLayer.updatePositionUp(new float[]{0.0f, 0.0f, 0.0f});
            renderer.glLock.unlock();
        }
        globalDataMd5 = "";
        historyCoverMd5 = "";
        requestRender();
    }

    public void setDrawEnabled(boolean enabled) {
        this.renderer.setEnabled(enabled);
    }

    public void clearNavigationPoint() {
        renderer.glLock.lock();
        renderer.wallTextureLayer.points = null;
        renderer.glLock.unlock();
        requestRender();
    }

    /**
     * True when any selected wall has isDone set; touch edits and updateVWallEdit set mIsDone.
     */
    public boolean isVWallChanged() {
        for (PoseEditor area : renderer.walls) {
            if (area.selectedIndex != -1 && area.isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting selectedIndex to -1 removes the wall from every loop that skips free slots, and
     * updateVWallEdit can reuse it.
     */
    public void deleteEditingVWall() {
        PoseEditor editor = renderer.wallSprite;
        if (editor != null) {
            editor.selectedIndex = -1;
        }
        requestRender();
    }

    /**
     * Dividing by 3 slows the pan; y is negated, as in coverNavigationPoint. Example: dragging 30
     * px right and 60 px down changes offsetX by +10 and offsetY by -20.
     */
    public void distanceMove(float dx, float dy) {
        renderer.offsetX = dx / 3.0f + renderer.offsetX;
        renderer.offsetY -= dy / 3.0f;
    }

    public void setCleanModelAndEdit(int cleanModel, boolean isEdit) {
        RobotLog.logInfo(TAG, "setCleanModel : " + cleanModel + ", isEdit : " + isEdit);
        this.cleanModel = cleanModel;
        this.isEdit = isEdit;
        renderer.mode = cleanModel;
        requestRender();
    }

    public void clearWalls() {
        renderer.resetWalls();
        requestRender();
    }

    /**
     * Fits the area returned by getValidArea into the view with an animated pan and zoom; nothing
     * happens when that area is null.
     */
    public void relocate() {
        RobotLog.logInfo(TAG, "reLocation start");
        renderer.glLock.lock();
        float[] pose = renderer.vertexRenderer.getValidArea();
        renderer.glLock.unlock();
        if (pose == null) {
            return;
        }
        RobotLog.logInfo(TAG, "reLocation -> pose : " + Arrays.toString(pose));
        // The ints divide before the float multiply, so the ratio is a whole number. Example:
        // viewWidth 1080 and viewMaxOutLine 1920 give 2160 / 1920 = 1, so 0.618.
        float restraintWidth = viewWidth * 2 / viewMaxOutLine * 0.618f;
        float restraintHeight = viewHeight * 2 / viewMaxOutLine * 0.618f;
        // The smaller fit ratio wins, so the whole area is visible; it is clamped to the same 0.5 to
        // 5.5 range as pinch zoom.
        float minScale = restraintWidth / pose[2] < restraintHeight / pose[3] ? restraintWidth / pose[2] : restraintHeight / pose[3];
        minScale = (minScale > 5.5f ? 5.5f : minScale);
        minScale = (minScale < 0.5f ? 0.5f : minScale);
        // Example: zoom 1.236, pose[0] 0.5 and screenResolution 0.005 give targetX 123.6; it is
        // passed negated, while targetY keeps its sign.
        float targetX = minScale * pose[0];
        float targetY = minScale * pose[1];
        targetX /= screenResolution;
        targetY /= screenResolution;
        RobotLog.logInfo(TAG, "targetX : " + targetX + ", targetY : " + targetY);
        relocateAnimated(-targetX, targetY, minScale);
    }

    public void setVWallData(boolean isRect, int type, Vector _startPoint, Vector _endPoint) {
        renderer.updateWallData(isRect, type, _startPoint, _endPoint);
        requestRender();
    }

    /**
     * 当选区域操作时将操作对象居于视图中央
     */
    public void updateVWallEdit(boolean isRect, int type) {
        renderer.glLock.lock();
        for (PoseEditor area : renderer.walls) {
            if (area.selectedIndex == -1) {
                continue;
            }
            area.mIsActive = false;
        }
        for (PoseEditor area : renderer.walls) {
            if (area.selectedIndex != -1) {
                continue;
            }
            float value = renderer.scale;
            // The integer half of viewMaxOutLine is used for both the x and y pixel, and the
            // result goes through the same normalisation and inverse matrix as
            // coverNavigationPoint, without the conversion to map units.
            float defaultX = viewMaxOutLine / 2 ;
            float newDefaultX = (defaultX + (viewMaxOutLine - viewWidth) / 2.0f) / viewMaxOutLine * 2 - 1.0f;
            float newDefaultY = 1.0f - (defaultX + (viewMaxOutLine - viewHeight) / 2.0f) / viewMaxOutLine * 2;
            float[] invertedMatrix = new float[16];
            Matrix.invertM(invertedMatrix, 0, MapRenderer.matrix, 0);
            float outX = invertedMatrix[0] * newDefaultX + invertedMatrix[4] * newDefaultY + invertedMatrix[8] * 0 + invertedMatrix[12] * 1;
            float outY = invertedMatrix[1] * newDefaultX + invertedMatrix[5] * newDefaultY + invertedMatrix[9] * 0 + invertedMatrix[13] * 1;
            float[] screenPoint = {outX, outY};
            // shift repeated placements at the same spot so new walls do not overlap
            if (screenPoint[0] == renderer.screenPoint[0] && screenPoint[1] == renderer.screenPoint[1]) {
                // Each repeat at the same spot adds 0.07 to both coordinates, moving diagonally;
                // once the sum passes 0.7 it wraps back to 0.
                renderer.wallValue += 0.07f;
                if (renderer.wallValue > 0.7f) {
                    renderer.wallValue = 0;
                }
            } else {
                renderer.wallValue = 0;
            }
            float[] startPoint = {screenPoint[0]+renderer.wallValue, screenPoint[1]+renderer.wallValue};
            renderer.screenPoint = screenPoint;
            // The wall is created active and marked done, so isVWallChanged reports it at once.
            area.initWithPose(isRect, type, value, startPoint, MapRenderer.tempPose, MapRenderer.tempPose);
            area.mIsActive = true;
            area.mIsDone = true;
            break;
        }
        renderer.glLock.unlock();
        requestRender();
    }

    /**
     * Drops the three listeners first so no callback fires while the textures of vertexRenderer,
     * positionLayer, wallLineLayer and every wall are released.
     */
    public void release() {
        if (this.renderer != null) {
            setMapDataParseListener(null);
            setRobotPoseDetectListener(null);
            setDeleteVWallRectListener(null);
            TexturedSprite vertexRenderer = renderer.vertexRenderer;
            if (vertexRenderer != null) {
                vertexRenderer.releaseTexture();
            }
            TexturedSprite robotLayer = renderer.positionLayer;
            if (robotLayer != null) {
                robotLayer.releaseTexture();
            }
            TexturedSprite markerLayer = renderer.wallLineLayer;
            if (markerLayer != null) {
                markerLayer.releaseTexture();
            }
            List<PoseEditor> walls = renderer.walls;
            if (walls != null) {
                for (PoseEditor area : walls) {
                    if (area != null) {
                        area.release();
                    }
                }
            }
        }
    }

    public float distance(PointF start, PointF end) {
        double pow = Math.pow(start.x - end.x, 2.0);
        return (float) Math.sqrt(Math.pow(start.y - end.y, 2.0) + pow);
    }

    /**
     * Returns without animating when offsets and zoom already equal the targets. Otherwise it runs
     * a 350 ms ease-in-out RelocateAnimation that gets each target before its current value, and
     * fillAfter keeps the final state.
     */
    public void relocateAnimated(float targetX, float targetY, float targetScale) {
        float offsetX = renderer.offsetX;
        float offsetY = renderer.offsetY;
        float zoom = renderer.zoom;
        RobotLog.logInfo(TAG, "reLocation -> X : " + offsetX + ", Y : " + offsetY);
        if (offsetX == targetX && offsetY == targetY && zoom == targetScale) {
            return;
        }
        Animation animation = new RelocateAnimation(this, targetX, offsetX, targetY, offsetY, targetScale, zoom);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(350L);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    /**
     * The square root damps pinch zoom, so a factor of 4 only doubles it. The 0.5 to 5.5 clamp is
     * applied even when the factor is 0.
     */
    public void scaleView(float factor) {
        if (0.0f != factor) {
            renderer.zoom *= (float) Math.sqrt(factor);
        }
        if (renderer.zoom > 5.5f) {
            renderer.zoom = 5.5f;
        }
        if (renderer.zoom < 0.5f) {
            renderer.zoom = 0.5f;
        }
    }

    public void setAreaEdit(boolean isAreaEdit) {
        renderer.wallsVisible = isAreaEdit;
        requestRender();
    }

    public float[] getSettingNavigationPose() {
        return renderer.wallTextureLayer.getPoints();
    }

    public int getSettingVWallNum() {
        int count = 0;
        for (PoseEditor area : renderer.walls) {
            if (area.selectedIndex == -1) {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * Clears the active flag on each selected wall before collecting the poses from the renderer.
     */
    public Vector getSettingVWallData() {
        for (PoseEditor area : renderer.walls) {
            if (area.selectedIndex == -1) {
                continue;
            }
            area.mIsActive = false;
        }
        requestRender();
        return renderer.collectWallPoses();
    }

    /**
     * After decoding, the first int is skipped and the second must equal the bytes that remain.
     * Example: a 1008-byte decoded buffer needs a size field of 1000. Otherwise nothing is
     * uploaded, though a render is still requested.
     */
    public void updateLocalMapExt(byte[] mapData) {
        byte[] localMapData;
        try {
            RobotLog.logInfo(TAG,"updateLocalMapExt: localData = " + mapData.length);
            localMapData = ByteCodec.decode(mapData);
        } catch (OutOfMemoryError e) {
            return;
        }
        ByteBuffer mapBuf = ByteBuffer.allocateDirect(localMapData.length).order(ByteOrder.nativeOrder());
        mapBuf.put(localMapData).position(0);
        mapBuf.getInt();

        int mapDataSize = mapBuf.getInt();
        byte[] maplocalData = null;
        if (mapDataSize >= 0 && mapBuf.remaining() == mapDataSize) {
            maplocalData = new byte[mapDataSize];
            mapBuf.get(maplocalData, 0, mapDataSize);
        } else {
            Log.e(ByteCodec.TAG, "LocalMap: this.maplocalData = null");
        }
        if (maplocalData != null) {
            renderer.glLock.lock();
            renderer.vertexRenderer.updateLocalMap(maplocalData);
            renderer.glLock.unlock();
        }
        requestRender();
    }

}
