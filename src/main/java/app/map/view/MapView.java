/*
 * Shows the robot map on an OpenGL ES 2.0 surface that draws only when a redraw is requested, and
 * turns touches and robot data into changes of the MapRenderer it owns. Robot callbacks (pose,
 * map, charge point, navigation point, areas) convert coordinates and write renderer fields while
 * holding the renderer's lock, then request a render. Touches pan, pinch-zoom, edit zones and
 * walls, or place a navigation point, depending on eventMode, cleanMode and isEdit. relocate fits
 * the valid map area into the view and hands the move to MapRelocateAnimation, which writes the
 * same translate and scale fields that panning and zooming change.
 */
package app.map.view;

import app.home.task.SpotDetectListenerImpl;
import app.home.task.WallCoverSpotRunnable;
import app.lib.math.MapRenderer;
import app.log.RobotLog;
import app.map.BaseMapView;
import app.map.MapDataParseListener;
import app.map.model.NavigationPointInfo;
import app.map.model.RobotChargeInfo;
import app.map.model.RobotPoseInfo;
import app.render.sprite.NavigationSprite;
import app.render.sprite.PoseEditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class MapView extends BaseMapView implements SurfaceHolder.Callback {

    /**
     * Takes BaseMapView's simple name, not this class's, so log lines carry that tag.
     */
    public static final String TAG = BaseMapView.class.getSimpleName();
    /**
     * Shared by every instance because they are static; relocate() reads them, and a zero
     * viewportSize there gives an infinite or NaN scale that the clamps then fix to 5.5 or 0.5.
     */
    public static int viewWidth, viewHeight, viewportSize;

    /**
     * Holds all drawing state; nearly every method reaches it through rendererOf, so it must exist
     * before any of them run, which the constructor ensures.
     */
    public MapRenderer mapRenderer;
    /**
     * downPoint holds the last processed finger position, not the first touch: each single-finger
     * move resets it, so pan deltas are per event.
     */
    public PointF downPoint, movePoint;
    /**
     * Pinch baselines; after each pinch move they take the current finger positions, so the zoom
     * ratio is per event.
     */
    public PointF pinchFirstDown, pinchSecondDown;
    public PointF pinchFirstPoint, pinchSecondPoint;
    public RobotPoseDetectListener robotPoseDetectListener;
    public SpotDetectListener spotDetectListener;
    public MapDataParseListener mapDataParseListener;
    /**
     * Mode 2 survives ACTION_UP and ends only on the second pointer's up or an action that falls
     * to default.
     */
    public int eventMode = 0; // 0 : 无操作; 1 : move; 2 : pinch
    /**
     * pressTime is zeroed during a pinch so a later ACTION_UP cannot pass the 300 ms tap check,
     * since event time minus 0 is the uptime.
     */
    public long pressTime = 0, releaseTime = 0;
    /**
     * Together with cleanMode this gates editing: 9 (zone) and 10 (wall) edit shapes by touch, 11
     * turns a tap into a navigation point.
     */
    public boolean isEdit = false;
    public int cleanMode;

    public MapView(Context context) {
        super(context);

        setBackgroundColor(Color.argb(0xff, 218, 219, 227));

        // 1. Get screen size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At xdpi 320 this is 1.8 / 320 = 0.005625; map coordinates are multiplied by it and
        // divided by the map resolution to get renderer units.
        screenResolution = (1 / dm.xdpi) * 1.8f; // 屏幕分辨率
        RobotLog.logInfo("CommonView", "dm.xdpi : " + dm.xdpi + ", mScreenResolution : " + screenResolution);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // 2. 初始化xy点数组
        downPoint = new PointF(0.0f, 0.0f);
        movePoint = new PointF(0.0f, 0.0f);
        pinchFirstDown = new PointF(0.0f, 0.0f);
        pinchSecondDown = new PointF(0.0f, 0.0f);
        pinchFirstPoint = new PointF(0.0f, 0.0f);
        pinchSecondPoint = new PointF(0.0f, 0.0f);

        // 3. 初始化opengl glSurface mapRenderer OpenGL ES 2.0  version
        setEGLContextClientVersion(2);

        // Eight bits per RGBA channel, a 16-bit depth buffer and no stencil buffer.
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.getHolder().setFormat(Color.argb(0xff, 218, 219, 227));

        setZOrderMediaOverlay(true);
        // Places the GL surface above the window, so it is drawn over the view's own content.
        setZOrderOnTop(true);

        mapRenderer = new MapRenderer(context);
        setRenderer(mapRenderer);
        // Needs mapRenderer from just above; no parse listener is set yet, so this only clears
        // flagEnabled.
        setShowArea(false);
        // Frames are drawn only on requestRender, which is why state changes here end by
        // requesting one.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Starting zoom 2.0 lies inside the 0.5 to 5.5 range that scaleMap and relocate clamp to.
        rendererOf(this).scale = 2.0f;
        rendererOf(this).translateX = 0.0f;
        rendererOf(this).translateY = 0.0f;
        rendererOf(this).updateMatrix();
    }

    /**
     * Static access path shared with MapRelocateAnimation.
     */
    public static MapRenderer rendererOf(MapView mapView) {
        return mapView.mapRenderer;
    }

    /**
     * Two locked sections: the first converts x and y to renderer units (x 2.0 with
     * screenResolution 0.005625 and resolution 0.05 gives 0.225) and hands the raw pose to the
     * position sprite; the second reuses the same array.
     */
    public void updateRobotPosition(RobotPoseInfo poseInfo) {
        RobotLog.logInfo(TAG, "updateRobotPosition -> RobotPoseInfo : " + poseInfo);
        float[] newPose = new float[3];
        newPose[0] = poseInfo.x;
        newPose[1] = poseInfo.y;
        newPose[2] = poseInfo.theta;
        rendererOf(this).lock.lock();
        rendererOf(this).robotPose[0] = newPose[0] * screenResolution / rendererOf(this).resolution;
        rendererOf(this).robotPose[1] = newPose[1] * screenResolution / rendererOf(this).resolution;
        rendererOf(this).positionSprite.updatePositionUp(newPose);
        rendererOf(this).lock.unlock();

        // From here slot 2 holds the localization state instead of theta, so lastRobotPose[2]
        // compares states, not angles.
        newPose[2] = poseInfo.localizationState;
        rendererOf(this).lock.lock();
        if (rendererOf(this).lastRobotPose != null) {
            // The cover map is extended only when this and the previous pose are both in state
            // 1.0; the first pose only seeds lastRobotPose.
            if (newPose[2] == 1.0f && rendererOf(this).lastRobotPose[2] == 1.0f) {
                rendererOf(this).coverRenderer.updateCoverMapExt(newPose, rendererOf(this).lastRobotPose);
            }
        }
        rendererOf(this).lastRobotPose = newPose;
        rendererOf(this).lock.unlock();
    }

    public boolean isLocalized() {
        return rendererOf(this).coverRenderer.isMapReady();
    }

    /**
     * Remove all event listeners and release the sprite textures
     */
    public void releaseListeners() {
        // Without a renderer nothing happens, so the listeners also stay set.
        if (this.mapRenderer != null) {
            this.setMapDataParseListener(null);
            this.setRobotPoseDetectListener(null);
            this.setSpotDetectListener(null);
            this.setDeleteVWallRectListener(null);

            if (null != rendererOf(this).coverRenderer) {
                rendererOf(this).coverRenderer.releaseTexture();
            }
            if (null != rendererOf(this).positionSprite) {
                rendererOf(this).positionSprite.releaseTexture();
            }
            if (null != rendererOf(this).chargeMarker) {
                rendererOf(this).chargeMarker.releaseTexture();
            }
            // Null lists and null entries are skipped; each non-null area and wall editor is
            // released.
            if (null != rendererOf(this).areaList) {
                for (PoseEditor area : rendererOf(this).areaList) {
                    if (null != area) {
                        area.release();
                    }
                }
            }
            if (null != rendererOf(this).wallList) {
                for (PoseEditor wall : rendererOf(this).wallList) {
                    if (null != wall) {
                        wall.release();
                    }
                }
            }
        }
    }

    public void setMapDataParseListener(MapDataParseListener mapDataParseListener) {
        this.mapDataParseListener = mapDataParseListener;
    }

    public void setDeleteVWallRectListener(VWallDeleteListener deleteVWallRectListener) {
    }

    public void relocate() { // 归位
        RobotLog.logInfo(TAG, "reLocation start");
        rendererOf(this).lock.lock();
        // Read under the lock because the robot-data methods change the cover map while holding
        // it.
        float[] pose = rendererOf(this).coverRenderer.getValidArea();
        rendererOf(this).lock.unlock();

        // With no valid area yet the view stays where it is.
        if (pose == null) {
            return;
        }
        RobotLog.logInfo(TAG, "reLocation -> pose : " + Arrays.toString(pose));
        // Fills about 61.8% of the view; slots 2 and 3 of the pose serve as the area width and
        // height. Integer division happens before the multiply, so viewWidth*2 smaller than
        // viewportSize gives 0.
        float scaleX = this.viewWidth * 2 / (viewportSize) * 0.618f;
        float scaleY = this.viewHeight * 2 / (viewportSize) * 0.618f;
        // Takes the smaller of the two fits, with a tie going to the y fit. Example: viewWidth
        // 1080, viewHeight 1920, viewportSize 1080 give scaleX 2 × 0.618 = 1.236 and scaleY 3 ×
        // 0.618 = 1.854; with pose[2] 0.5 and pose[3] 1.0 the fits are 2.472 and 1.854, so scale
        // is 1.854.
        float scale = scaleX / pose[2];
        if (!(scale < scaleY / pose[3])) {
            scale = scaleY / pose[3];
        }

        // Same 0.5 to 5.5 range as scaleMap, so the animation never leaves the pinch range.
        if (scale > 5.5f) {
            scale = 5.5f;
        }

        if (scale < 0.5f) {
            scale = 0.5f;
        }

        // Area position becomes offsets at the chosen scale: pose[0] 1.0 with scale 1.854 and
        // screenResolution 0.005625 gives about 329.6; x is passed negated, y unchanged.
        float targetX = pose[0] * scale / screenResolution;
        float targetY = pose[1] * scale / screenResolution;
        RobotLog.logInfo(TAG, "targetX : " + targetX + ", targetY : " + targetY);

        relocateTo(-targetX, targetY, scale);
    }

    /**
     * Animates the map from the current offset and scale to the target ones.
     */
    public void relocateTo(float targetX, float targetY, float targetScale) {
        float currentX = rendererOf(this).translateX, currentY = rendererOf(this).translateY, currentScale = rendererOf(this).scale;
        RobotLog.logInfo(TAG, "reLocation -> X : " + currentX + ", Y : " + currentY);
        // Exact equality on all three skips the animation, so calling again at the target does
        // nothing.
        if (currentX == targetX && currentY == targetY && currentScale == targetScale) {
            return;
        }
        MapRelocateAnimation anim = new MapRelocateAnimation(this, targetX, currentX, targetY, currentY, targetScale, currentScale);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(350L);
        anim.setRepeatCount(0);
        // fillAfter keeps the final frame; since each frame writes straight into the renderer, the
        // target values stay in translateX, translateY and scale after t = 1.
        anim.setFillAfter(true);
        // The framework then calls applyTransformation each frame for 350 ms with eased time.
        this.startAnimation(anim);
    }

    public void resetMap() {
        RobotLog.logInfo(TAG, "resetMap");
        // Clears the area editors before restoring the map itself.
        rendererOf(this).clearAreas(rendererOf(this).areaList);
        // 还原地图
        rendererOf(this).clearMap();
        requestRender();
    }

    public void clearNavigationPath() {
        this.rendererOf(this).restoreArea();
        requestRender();
    }

    public Vector getAreaData() {
        // Uses the list chosen by listMode, which setCleanMode and setCleanModeAndEdit keep equal
        // to cleanMode.
        List<PoseEditor> areaList = rendererOf(this).selectAreaList(rendererOf(this).listMode);
        for (PoseEditor pe : areaList) {
            // Each selected editor is deactivated before the data is collected, and the redraw
            // shows that change.
            if (pe.selectedIndex != -1) {
                pe.mIsActive = false;
            }
        }
        requestRender();
        return rendererOf(this).collectAreaData();
    }

    /**
     * @return 0 : 无操作; 1 : 单指移动; 2 : 双指缩放
     */
    public int getEventMode() {
        return eventMode;
    }

    public float[] getSettingNavigationPose() {
        return rendererOf(this).navigationSprite.getPoints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // getAction() is compared without masking, so the POINTER_2 cases match only the pointer
        // at index 1; other pointer actions reach default and clear eventMode.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.eventMode = 1;
                downPoint.set(motionEvent.getX(), motionEvent.getY());
                pressTime = motionEvent.getEventTime();
                RobotLog.logInfo(TAG, "mIsEdit : " + this.isEdit + " , " + this.cleanMode);
                // Hit test only in zone (9) or wall (10) edit mode: a pressed corner handle wins;
                // otherwise areaEdit follows whether the shape body was hit, which decides whether
                // later moves edit or pan.
                if (isEdit) {
                    if (motionEvent.getPointerCount() == 1) {
                        float[] mapPos = rendererOf(this).screenToMap(motionEvent.getX(), motionEvent.getY());
                        if (cleanMode == 10 || cleanMode == 9) {
                            int inCircle = rendererOf(this).detectPressedCornerPoint(mapPos[0], mapPos[1]);
                            RobotLog.logInfo(TAG, "inInCircle : " + inCircle + " , " + mapPos[0] + " , " + mapPos[1]);
                            if (inCircle > -1) {
                                rendererOf(this).setAreaEdit(true);
                            } else {
                                boolean pressed = this.rendererOf(this).detectPressedPoint(mapPos[0], mapPos[1]);
                                if (pressed) {
                                    this.rendererOf(this).setAreaEdit(true);
                                } else {
                                    this.rendererOf(this).setAreaEdit(false);
                                }
                            }
                        }
                    }
                }
                break;
            // Entering mode 2 records both fingers as the first pinch baseline.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // 第二根手指按下，开始缩放
                this.eventMode = 2;
                pinchFirstDown.set(motionEvent.getX(0), motionEvent.getY(0));
                pinchSecondDown.set(motionEvent.getX(1), motionEvent.getY(1));
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.eventMode == 1) { // 移动
                    if (motionEvent.getPointerCount() == 1) {
                        movePoint.set(motionEvent.getX(), motionEvent.getY());
                        // Edits go through the renderer's current poseEditor in map coordinates of
                        // the previous and current finger points; a chosen corner is dragged,
                        // otherwise the whole shape moves.
                        if ((cleanMode == 9 || cleanMode == 10) && isEdit && rendererOf(this).areaEdit) {
                            //  通过当前编辑状态，是禁区模式、虚拟墙模式则直接编辑区域
                            float[] convertedDowns = rendererOf(this).screenToMap(downPoint.x, downPoint.y);
                            float[] convertedMoves = rendererOf(this).screenToMap(movePoint.x, movePoint.y);
                            if (rendererOf(this).poseEditor != null) {
                                rendererOf(this).poseEditor.mIsDone = true; //选中了编辑器
                                if (rendererOf(this).poseEditor.editCornerId >= 0) {
                                    rendererOf(this).poseEditor.dragCorner(convertedDowns, convertedMoves);
                                } else {
                                    rendererOf(this).poseEditor.moveBy(convertedDowns, convertedMoves);
                                }
                            }
                        } else {
                            // Delta from the previous move: (100, 200) to (130, 180) gives dx 30,
                            // dy -20.
                            float dx = movePoint.x - downPoint.x; // 相减
                            float dy = movePoint.y - downPoint.y;
                            this.panMap(dx, dy);
                        }
                        // Makes the next move's delta relative to this one, in both the edit and
                        // pan branches.
                        downPoint.set(this.movePoint.x, this.movePoint.y);
                    }
                } else if (this.eventMode == 2) { // 缩放
                    if (motionEvent.getPointerCount() == 2) {
                        pressTime = 0;
                        pinchFirstPoint.set(motionEvent.getX(0), motionEvent.getY(0));
                        pinchSecondPoint.set(motionEvent.getX(1), motionEvent.getY(1));
                        // 只做缩放
                        float scalePower = distance(pinchFirstPoint, pinchSecondPoint) / distance(pinchFirstDown, pinchSecondDown);
                        this.scaleMap(scalePower);
                        pinchFirstDown.set(pinchFirstPoint.x, pinchFirstPoint.y);
                        pinchSecondDown.set(pinchSecondPoint.x, pinchSecondPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                releaseTime = motionEvent.getEventTime();
                // A tap is under 300 ms from down to up with one pointer; when tapPoint reports a
                // wall hit, a WallCoverSpotRunnable is posted to the listener's activity on the UI
                // thread.
                if (cleanMode == 11 && isEdit) {
                    if ((releaseTime - pressTime) < 300 && motionEvent.getPointerCount() == 1) { // 点击屏幕
                        if (tapPoint(motionEvent.getX(), motionEvent.getY())) {
                            // Notify Listener
                            if (null != this.spotDetectListener) {
                                // The listener must be a SpotDetectListenerImpl, or this cast
                                // throws ClassCastException.
                                SpotDetectListenerImpl listener = (SpotDetectListenerImpl) spotDetectListener;
                                WallCoverSpotRunnable runnable = new WallCoverSpotRunnable(listener);
                                listener.activity.runOnUiThread(runnable);
                            }
                        }
                    }
                } else if (cleanMode == 10 && isEdit) { // 虚拟墙：移动后直接定位到边界
                    // Runs only when the press started on a wall or one of its corners.
                    if (rendererOf(this).areaEdit) { //虚线墙被编辑了
                        float[] robotPos = rendererOf(this).robotPose;
                        boolean isExistZones = false;
                        // Only the first selected, active wall of shapeType 1 is tried; its
                        // moveToBoundary result for the robot position decides whether
                        // onWallCoverPoint fires.
                        for (PoseEditor pe : rendererOf(this).wallList) {
                            if (pe.selectedIndex != -1) {
                                if (pe.mIsActive) {
                                    if (pe.shapeType == 1) {
                                        isExistZones = pe.moveToBoundary(robotPos);
                                        break;
                                    }
                                }
                            }
                        }
                        if (isExistZones) {
                            if (null != this.robotPoseDetectListener) {
                                this.robotPoseDetectListener.onWallCoverPoint();
                            }
                        }

                        //导航点处理
                        float[] navigationPos = rendererOf(this).navigationPosition;
                        // Second pass keeps the same kind of wall clear of the navigation point
                        // along y.
                        boolean isExistZonesNav = false;
                        for (PoseEditor pe : rendererOf(this).wallList) {
                            if (pe.selectedIndex != -1) {
                                if (pe.mIsActive) {
                                    if (pe.shapeType == 1) {
                                        float[] pose = pe.mPose;
                                        float height = Math.abs(pose[1] - pose[5]);
                                        // Gap in renderer units: 0.2 × 0.005625 / 0.05 = 0.0225.
                                        float jiange = (0.2f * screenResolution) / pe.mScale;
                                        int corId = pe.nearestCorner(pose, navigationPos);
                                        // Slots 1, 3, 5 and 7 are the y values of the four
                                        // corners. For corners 1 or 4 the wall goes below the
                                        // point: y 10, gap 0.5 and height 4 set slots 1 and 7 to
                                        // 9.5 and slots 3 and 5 to 5.5.
                                        if ((corId == 1 || corId == 4)) {
                                            pose[1] = navigationPos[1] - jiange;
                                            pose[7] = navigationPos[1] - jiange;
                                            pose[3] = navigationPos[1] - jiange - height;
                                            pose[5] = navigationPos[1] - jiange - height;
                                            pe.mPose = pose;
                                            pe.layoutHandles(pose);
                                            isExistZonesNav = true;
                                            break;
                                        } else if ((corId == 2 || corId == 3)) {
                                            pose[1] = navigationPos[1] + jiange + height;
                                            pose[7] = navigationPos[1] + jiange + height;
                                            pose[3] = navigationPos[1] + jiange;
                                            pose[5] = navigationPos[1] + jiange;
                                            pe.mPose = pose;
                                            pe.layoutHandles(pose);
                                            isExistZonesNav = true;
                                            break;
                                        }
                                        // only the first active wall is checked
                                        break;
                                    }
                                }
                            }
                        }
                        // Posted only when a wall was moved for the navigation point, with the
                        // same listener cast as for taps.
                        if (isExistZonesNav) {
                            if (null != this.spotDetectListener) {
                                SpotDetectListenerImpl listener = (SpotDetectListenerImpl) spotDetectListener;
                                WallCoverSpotRunnable runnable = new WallCoverSpotRunnable(listener);
                                listener.activity.runOnUiThread(runnable);
                            }

                        }
                    }
                }
                // Tap timing resets on every release; only the single-finger mode ends here, while
                // a pinch ends on the second pointer's up.
                pressTime = 0;
                releaseTime = 0;
                if (this.eventMode == 1) {
                    this.eventMode = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                this.eventMode = 0;
                break;
            default:
                this.eventMode = 0;
                break;
        }
        // panMap and scaleMap change only fields, so the matrix is rebuilt here once per event;
        // returning true keeps the rest of the gesture coming.
        this.rendererOf(this).updateMatrix();
        this.requestRender();
        return true;
    }

    public void setAreaEdit(boolean areaEdit) {
        this.rendererOf(this).setAreaEdit(areaEdit);
        requestRender();
    }

    public void setCleanMode(int cleanMode) {
        this.cleanMode = cleanMode;
        // Keeps listMode equal to cleanMode so the renderer's list selection follows the mode.
        this.rendererOf(this).listMode = cleanMode;
        requestRender();
    }

    public void setRobotPoseDetectListener(RobotPoseDetectListener robotPoseDetectListener) {
        this.robotPoseDetectListener = robotPoseDetectListener;
    }


    public void setShowArea(boolean isShow) {
        rendererOf(this).flagEnabled = isShow;
        // onMapReady fires only when showing and a parse listener is set.
        if (isShow && mapDataParseListener != null) {
            mapDataParseListener.onMapReady();
        }
    }

    public void setSpotDetectListener(SpotDetectListener spotDetectListener) {
        this.spotDetectListener = spotDetectListener;
    }

    public void setVWallResult(boolean isRight) {
        rendererOf(this).setFlagEnabled(isRight);
        requestRender();
    }

    public void updateMapData(int w, int h, float originX, float originY, float xAxis, float yAxis, float resolution, byte[] bytes) {
        rendererOf(this).lock.lock();
        // The new resolution reaches each sprite and every area and wall editor inside the same
        // lock, so all conversions switch together.
        rendererOf(this).coverRenderer.updateGlobalMap(w, h, originX, originY, xAxis, yAxis, resolution, bytes);
        rendererOf(this).historyRenderer.mResolution = resolution;
        rendererOf(this).positionSprite.mResolution = resolution;
        rendererOf(this).chargeMarker.mResolution = resolution;
        rendererOf(this).navigationSprite.mResolution = resolution;
        for (PoseEditor editor : rendererOf(this).areaList) {
            editor.mScale = resolution;
        }
        for (PoseEditor editor : rendererOf(this).wallList) {
            editor.mScale = resolution;
        }
        rendererOf(this).resolution = resolution;
        rendererOf(this).lock.unlock();
        // Notified outside the lock; an empty or negatively sized map reports false.
        if (mapDataParseListener != null) {
            mapDataParseListener.onMapParsed(w * h > 0);
        }
    }

    public void updateForbiddenZones(List zones) {
        rendererOf(this).lock.lock();
        rendererOf(this).historyRenderer.updateHistoryPath(zones);
        rendererOf(this).lock.unlock();
    }

    public boolean hasSelectedArea() {
        // True as soon as one editor of the current mode's list is selected or came from the
        // server, and is done.
        for (PoseEditor pe : rendererOf(this).selectAreaList(rendererOf(this).listMode)) {
            if (pe.selectedIndex != -1 || pe.mIsFromServer) {
                if (pe.isDone()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateNavigationPoint(NavigationPointInfo pointInfo) {
        float[] points = new float[3];
        points[0] = pointInfo.x;
        points[1] = pointInfo.y;
        rendererOf(this).lock.lock();
        // navigationPosition is kept in renderer units while the sprite gets the raw map point
        // with a fixed angle of π/2; tapPoint does the reverse conversion.
        rendererOf(this).navigationPosition[0] = points[0] * screenResolution / rendererOf(this).resolution;
        rendererOf(this).navigationPosition[1] = points[1] * screenResolution / rendererOf(this).resolution;
        double angle = Math.PI / 2;
        points[2] = (float) angle;
        rendererOf(this).navigationSprite.setPointsAndFlip(points);
        RobotLog.logInfo(MapRenderer.TAG, "updateNavigationPoint:---------- " + Arrays.toString(points));
        rendererOf(this).lock.unlock();

        requestRender();
    }

    /**
     * Applying pan offsets
     */
    public void panMap(float offsetX, float offsetY) {
        // Divides finger movement by 3 and flips y: dx 30, dy -20 add 10 to translateX and 6.67 to
        // translateY.
        rendererOf(this).translateX += offsetX / 3.0f;
        rendererOf(this).translateY -= offsetY / 3.0f;
    }

    /**
     * Applying scaling factor
     */
    public void scaleMap(float factor) {
        // The square root damps the pinch, so factor 1.21 multiplies scale by 1.1; a zero factor
        // is skipped, then the result is clamped to 0.5 to 5.5.
        if (0 != factor) {
            rendererOf(this).scale *= (float) Math.sqrt(factor);
        }
        if (rendererOf(this).scale > 5.5f) {
            rendererOf(this).scale = 5.5f;
        }
        if (rendererOf(this).scale < 0.5f) {
            rendererOf(this).scale = 0.5f;
        }
    }


    public void onRobotPose(RobotPoseInfo info) {
        this.updateRobotPosition(info);
        this.requestRender();
    }

    public void updateChargePositionBytes(byte[] cdata) {
        // Direct buffer in native byte order, rewound to position 0 so RobotChargeInfo reads from
        // the first byte; the Buffer cast calls the base-class position method.
        ByteBuffer data = ByteBuffer.allocateDirect(cdata.length).order(ByteOrder.nativeOrder());
        ((Buffer) data.put(cdata)).position(0);
        this.updateChargePosition(new RobotChargeInfo(data));
        this.requestRender();
    }

    public void updateChargePosition(RobotChargeInfo chargeInfo) {
        RobotLog.logInfo(TAG, "updateChargePosition -> RobotChargeInfo : " + chargeInfo);
        // Null info changes nothing; no render is requested here, updateChargePositionBytes does
        // that.
        if (null == chargeInfo) {
            return;
        }
        float[] newPose = new float[3];
        newPose[0] = chargeInfo.x;
        newPose[1] = chargeInfo.y;
        double angle = Math.PI / 2;
        newPose[2] = (float) angle;
        rendererOf(this).lock.lock();
        rendererOf(this).chargeMarker.updateCharge(newPose);
        rendererOf(this).lock.unlock();
    }


    public void setCleanModeAndEdit(int index, boolean isEdit) {
        RobotLog.logInfo(TAG, "setCleanMode : " + index + ", isEdit : " + isEdit);
        cleanMode = index;
        this.isEdit = isEdit;
        rendererOf(this).listMode = index;
        // Mode and edit flag change together, and the renderer's area editing follows the flag.
        rendererOf(this).setAreaEdit(isEdit);
        requestRender();
    }

    public void refreshMap() {
        // Unlike resetMap, only the area list is cleared; the map stays.
        rendererOf(this).clearAreas(rendererOf(this).areaList);
        requestRender();
    }

    public int countAreas(boolean isWall) {
        int i = 0;
        List<PoseEditor> areaList = isWall ? rendererOf(this).wallList : rendererOf(this).areaList;
        for (PoseEditor area : areaList) {
            // An editor counts as in use when selectedIndex is not -1.
            if (area.selectedIndex != -1) {
                i++;
            }
        }
        return i;
    }

    public boolean tapPoint(float screenX, float screenY) {
        // Result is in renderer units, the same space as wall poses and navigationPosition.
        float[] point = rendererOf(this).screenToWorld(screenX, screenY);
        boolean isExistZones = false;
        for (PoseEditor pe : rendererOf(this).wallList) {
            if (pe.selectedIndex != -1) {
                // Tolerance widens the box from pose[0] to pose[4] in x and pose[5] to pose[1] in
                // y; a tap inside any selected wall's box returns true and leaves the navigation
                // point as it was.
                float error = screenResolution * 0.2f;
                float degreeError = error / rendererOf(this).resolution; //转换
                float[] pose = pe.mPose;
                if (point[0] >= (pose[0] - degreeError) && point[0] <= (pose[4] + degreeError) && point[1] <= (pose[1] + degreeError) && point[1] >= (pose[5] - degreeError)) {
                    isExistZones = true;
                    break;
                }
            }
        }
        if (isExistZones) {
            this.requestRender();
            return true;
        } else {
            rendererOf(this).lock.lock();
            rendererOf(this).navigationPosition[0] = point[0];
            rendererOf(this).navigationPosition[1] = point[1];
            NavigationSprite navigationSprite = rendererOf(this).navigationSprite;
            float[] iposes = new float[3];
            // Back to map units for the sprite: 0.225 × 0.05 / 0.005625 = 2.0.
            iposes[0] = point[0] * rendererOf(this).resolution / screenResolution;
            iposes[1] = point[1] * rendererOf(this).resolution / screenResolution;
            double angle = Math.PI / 2;
            iposes[2] = (float) angle;
            navigationSprite.setPointsAndFlip(iposes);
            rendererOf(this).lock.unlock();
        }
        this.requestRender();
        return false;
    }

    public void setEditState(boolean state, int type) {
        rendererOf(this).addVirtualWall(state, type);
        requestRender();
    }

    public void updateAreaData(boolean isWall, int size, Vector idList, Vector typeList, Vector posesList) {
        List<PoseEditor> areaList = isWall ? rendererOf(this).wallList : rendererOf(this).areaList;
        rendererOf(this).clearAreas(areaList);
        // Requires size above 0 and non-null id and pose lists of equal size; typeList is read at
        // the same index unchecked, and elements must be Integer and float[] or the casts throw.
        if (size > 0 && idList != null && posesList != null && idList.size() == posesList.size()) {
            for (int i = 0; i < idList.size(); i++) {
                int id = (Integer) idList.get(i);
                int type = (Integer) typeList.get(i);
                float[] poses = (float[]) posesList.get(i);
                RobotLog.logInfo(MapRenderer.TAG, "updateAreaData -> pose : " + Arrays.toString(poses));
                // Each entry fills the first editor still marked free (selectedIndex -1); with
                // none free the entry is dropped.
                for (PoseEditor area : areaList) {
                    if (area.selectedIndex == -1) {
                        area.initFromServer(isWall, id, type, poses, rendererOf(this).resolution, rendererOf(this).robotPose);
                        break;
                    }
                }
            }
        }
        requestRender();
    }

    /**
     * Euclidean distance: (0, 0) to (3, 4) gives 5.
     */
    public float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

}
