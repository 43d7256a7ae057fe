/*
 * Renders the robot map with OpenGL ES 2.0 and holds the shape state drawn on it. The state is a
 * cover map, a history path, charge and position markers, a navigation sprite, and two fixed pools
 * of ten PoseEditor shapes, one for walls and one for areas; a slot is in use while its
 * selectedIndex is not -1. One static mapMatrix, rebuilt by updateMatrix from scale and the
 * translate fields, moves every vertex in onDrawFrame and is inverted in screenToMap and
 * screenToWorld to turn touches into shape coordinates. The GL thread and the editing methods
 * share this state under one ReentrantLock. onSurfaceCreated must run before any frame, because it
 * builds the program and the locations every draw call needs.
 */
package app.lib.math;

import app.map.BaseMapView;
import app.log.RobotLog;
import app.log.ShaderLoader;
import app.render.GlConstants;
import app.map.view.MapView;
import app.render.sprite.ChargeMarker;
import app.render.sprite.CoverMapRenderer;
import app.render.sprite.HistoryPathRenderer;
import app.render.sprite.NavigationSprite;
import app.render.sprite.PoseEditor;
import app.render.sprite.PositionSprite;
import app.render.sprite.TexturedSprite;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLSurfaceView.Renderer {
    public static final String TAG = "a";
    public Context context;
    /**
     * Pool of ten wall shapes with mZIndex 0 to 9; addVirtualWall(true, ...) fills it. It is drawn
     * every frame, as long as flagEnabled is set.
     */
    public List<PoseEditor> wallList;
    /**
     * Pool of ten area shapes; selectAreaList returns it only while listMode is 9, and onDrawFrame
     * draws it only in modes 9 and 10.
     */
    public List<PoseEditor> areaList;
    public HistoryPathRenderer historyRenderer;
    public PositionSprite positionSprite;
    public NavigationSprite navigationSprite;
    public ChargeMarker chargeMarker;
    /**
     * Picks the list that editing and hit tests work on (9 gives areaList, any other value gives
     * wallList) and what onDrawFrame adds: areas in 9 and 10, the navigation sprite in 10 and 11.
     */
    public int listMode;
    public final static int vertexShader = GlConstants.map_vertex;
    public final static int fragmentShader = GlConstants.map_fragment;

    /**
     * Size handed to every new shape in addVirtualWall.
     */
    public float[] defaultSize = {1100.0f, 1100.0f};
    public float[] scratch;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Zoom factor built into mapMatrix; it is also passed to the line and path drawers.
     */
    public float scale = 2.0f;
    /**
     * Shader program and the attribute and uniform locations below, all set in onSurfaceCreated
     * and used by every draw call.
     */
    public int programId;
    public int positionLocation;
    public int texCoordLocation;
    public int colorLocation;
    public int pointSizeLocation;
    public int matrixLocation;
    /**
     * Pan offsets that updateMatrix turns into the matrix translation.
     */
    public  float translateX = 0.0f;
    public  float translateY = 0.0f;

    /**
     * While true, the active shape also draws its corner and center handles.
     */
    public boolean areaEdit = false;
    /**
     * Pose handed to each shape created by addVirtualWall.
     */
    public float[] robotPose;
    /**
     * Map point of the view center at the last addVirtualWall; only an exact match counts as the
     * same spot.
     */
    public float[] lastCenter;
    /**
     * Diagonal offset added to both coordinates of a shape placed at the same spot again.
     */
    public float phase = 0.0f;
    public boolean flagEnabled = false;
    /**
     * Robot pose of the last report, x, y and localization state (map units); null until the
     * first report.
     */
    public float[] lastRobotPose;
    /**
     * Spot-cleaning target in view units, as robotPose.
     */
    public float[] navigationPosition = new float[2];
    public ReentrantLock lock;
    /**
     * Shape chosen by the last hit test; it stays null after a delete marker is hit.
     */
    public PoseEditor poseEditor;
    public CoverMapRenderer coverRenderer;
    /**
     * Map units per view unit; collectAreaData multiplies coordinates by it.
     */
    public float resolution = 0.05f;
    /**
     * Per-frame copy of mapMatrix that is uploaded as the shader uniform.
     */
    public float[] glMatrix = new float[16];
    /**
     * Static, so every renderer and every coordinate conversion shares one matrix.
     */
    public static float[] mapMatrix;

    public void setFlagEnabled(boolean enabled) {
        this.flagEnabled = enabled;
    }

    public MapRenderer(Context context) {
        robotPose = new float[2];
        lastCenter = new float[2];  // 保存最后一次触发 addVirtualWall 的位置
        this.context = context;

        // Builds mapMatrix first, so coordinate conversion works before the first frame.
        updateMatrix();

        // 初始化所有渲染组件
        this.coverRenderer = new CoverMapRenderer(context);
        this.historyRenderer = new HistoryPathRenderer(context);
        this.positionSprite = new PositionSprite(context);
        this.chargeMarker = new ChargeMarker(context);
        this.navigationSprite = new NavigationSprite(context);

        // 初始化区域/虚拟墙图层列表
        this.areaList = new ArrayList<PoseEditor>();
        // Ten fixed slots; once all ten are in use, addVirtualWall finds no free slot and adds
        // nothing.
        for (int i = 0; i < 10; i++) {
            PoseEditor editor = new PoseEditor(context);
            // Slot index doubles as the draw layer of the shape.
            editor.mZIndex = i;
            areaList.add(editor);
        }

        this.wallList = new ArrayList<PoseEditor>();
        for (int i = 0; i < 10; i++) {
            PoseEditor poseEditor = new PoseEditor(context);
            poseEditor.mZIndex = i;
            wallList.add(poseEditor);
        }

        // Created last; it guards the shape lists, markers and matrix against the GL thread.
        this.lock = new ReentrantLock();
    }

    public void updateMatrix() {
        // Created lazily because the field is static and shared by every instance.
        if (MapRenderer.mapMatrix == null) {
            MapRenderer.mapMatrix = new float[16];
        }

        Matrix.setIdentityM(MapRenderer.mapMatrix, 0);
        // Scale is applied before the translation, so M = S·T and a vertex v ends at s·v + s·t.
        Matrix.scaleM(MapRenderer.mapMatrix, 0, this.scale, this.scale, 1.0f);
        // Dividing by scale cancels the factor s in s·t, so a pan moves the picture by
        // translateX·screenResolution at any zoom. For example, at scale 2 the translation becomes
        // translateX·screenResolution/2, and s·t brings it back.
        Matrix.translateM(MapRenderer.mapMatrix, 0, this.translateX * BaseMapView.screenResolution / this.scale, this.translateY * BaseMapView.screenResolution / this.scale, 0.0f);
    }

    public void clearMap() {
        RobotLog.logInfo(TAG, "resetMap");
        // Held so the GL thread never draws a half-reset map.
        this.lock.lock();

        this.coverRenderer.resetMap();
        this.historyRenderer.clearPath();

        // Hidden markers are skipped by onDrawFrame until something shows them again.
        this.positionSprite.hidden = true;
        this.chargeMarker.hidden = true;

        this.lock.unlock();
    }

    /**
     * Draws only slots in use; handles are added only while area editing is on and the slot is
     * active. Nothing draws until flagEnabled is set (the map view does so once a map is shown).
     */
    public final void drawAreas(List editors) {
        // Called from onDrawFrame, so it runs under the lock that method holds.
        if (flagEnabled) {
            Iterator iterator = editors.iterator();
            // The inner loop skips free slots and draws the body of the next slot in use; the
            // outer loop then adds its lines and handles. Returning from the inner loop ends the
            // whole pass.
            while (true) {
                PoseEditor editor;
                while (true) {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    editor = (PoseEditor) iterator.next();
                    // A free slot, selectedIndex -1, draws nothing.
                    if (editor.selectedIndex == -1) {
                        continue;
                    }
                    editor.drawSelf(this.positionLocation, this.texCoordLocation);
                    break;
                }

                // Line width follows scale, the same value that is built into the matrix.
                editor.mWallLineSprite.drawLines(this.positionLocation, this.colorLocation, this.pointSizeLocation, this.scale);
                // Handles belong only to the active shape, and only while area editing is on.
                if (this.areaEdit && editor.mIsActive) {
                    editor.drawRectHandles(this.positionLocation, this.texCoordLocation);
                    editor.drawCenterHandle(this.positionLocation, this.texCoordLocation);
                    continue;
                }
            }
        }
    }

    /**
     * Puts every shape of the current list back to its last server state: a server shape with a
     * saved pose gets that pose again, and every other shape is freed.
     */
    public void restoreArea() {
        RobotLog.logInfo(TAG, "restoreArea");
        Iterator iterator = this.selectAreaList(this.listMode).iterator();

        while (true) {
            PoseEditor editor;
            if (!iterator.hasNext()) {
                return;
            }
            editor = (PoseEditor)iterator.next();
            // Every shape of the list loses its active state, so no handles remain.
            editor.mIsActive = false;

            if (editor.mIsFromServer) {
                float[] lastPose = editor.mLastPose;
                if (lastPose != null) {
                    editor.selectedIndex = 0;
                    // A copy goes into mPose, so later drags change only the copy and mLastPose
                    // stays available for the next restore.
                    float[] pose = new float[lastPose.length];
                    System.arraycopy(lastPose, 0, pose, 0, lastPose.length);
                    editor.mPose = pose;
                    // Moves the handles to the restored pose so they match the shape.
                    editor.layoutHandles(pose);
                    continue;
                }
            }
            // Reached by a local shape or by a server shape without a saved pose; either way the
            // slot becomes free.
            editor.selectedIndex = -1;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Held for the whole frame so no editing method changes shapes or markers halfway through
        // a draw.
        this.lock.lock();

        // 清除屏幕和深度缓冲
        GLES20.glClear(16640);

        // 拷贝矩阵并绑定 Shader（矩阵变换传入GPU）
        System.arraycopy(MapRenderer.mapMatrix, 0, this.glMatrix, 0, this.glMatrix.length);
        // The map program and matrix must be bound before the cover map draws with them.
        GLES20.glUseProgram(this.programId);
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, this.glMatrix, 0);

        // 1. 绘制地图主图层
        this.coverRenderer.draw(this.positionLocation, this.texCoordLocation);
        this.historyRenderer.draw(this.positionLocation, this.pointSizeLocation, this.scale);

        // 2. 绘制充电桩图标（仅当不隐藏时渲染）
        GLES20.glUseProgram(this.programId);
        // Bound again because the history renderer sets up its own shader in onSurfaceCreated;
        // without this the markers would draw with another program.
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, this.glMatrix, 0);
        TexturedSprite chargeSprite = this.chargeMarker;
        // A hidden marker draws nothing. The blend calls use GL enums: 3042 is GL_BLEND, and 1 and
        // 771 are GL_ONE and GL_ONE_MINUS_SRC_ALPHA.
        if (!chargeSprite.hidden) {
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(1, 771);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);

            // 绑定标记顶点与纹理
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, chargeSprite.vertexBuffer);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, chargeSprite.texCoordBuffer);
            GLES20.glBindTexture(3553, chargeSprite.textureId);
            // 5 is GL_TRIANGLE_STRIP, so four vertices make one quad; 5126 above is GL_FLOAT and
            // 3553 is GL_TEXTURE_2D.
            GLES20.glDrawArrays(5, 0, 4); // 绘制标记

            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
            GLES20.glDisable(3042);
        }

        // 3. 绘制当前位置图标（仅当不隐藏时渲染）
        TexturedSprite positionTexture = this.positionSprite;
        if (!positionTexture.hidden) {
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(1, 771);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);

            // 绑定当前位置顶点与纹理
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, positionTexture.vertexBuffer);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, positionTexture.texCoordBuffer);
            GLES20.glBindTexture(3553, positionTexture.textureId);
            GLES20.glDrawArrays(5, 0, 4); // 绘制图标

            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
            GLES20.glDisable(3042);
        }

        // 4. 绘制墙体图层和区域，根据模式绘制
        this.drawAreas(this.wallList);
        int modeType = this.listMode;
        // Areas are drawn in listMode 9 or 10.
        if (modeType == 9 || modeType == 10) {
            this.drawAreas(this.areaList);
        }

        modeType = this.listMode;
        // The navigation sprite draws last, above everything else, in listMode 10 or 11.
        if (modeType == 11 || modeType == 10) {
            this.navigationSprite.draw(this.positionLocation, this.texCoordLocation);
        }

        this.lock.unlock();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Records the surface size into MapView's static fields, which screenToMap and
        // screenToWorld read.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        Log.e("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + this.surfaceWidth + "   ,mHeight  " + this.surfaceHeight);
        MapView.viewHeight = this.surfaceHeight;
        MapView.viewWidth = this.surfaceWidth;
        // The viewport side is the longer surface side, so map units are square and nothing is
        // stretched.
        if (MapView.viewWidth >= MapView.viewHeight) {
            MapView.viewportSize = MapView.viewWidth;
        } else {
            MapView.viewportSize = MapView.viewHeight;
        }
        RobotLog.logInfo(TAG, "onSurfaceChanged width : " + width + ", height : " + height);
        // square viewport with the longer side, centered on the shorter axis
        int viewportX;
        int viewportY;
        // Moves the square viewport by half the overhang so it stays centered. Example: width 1080
        // and height 1920 give viewportX (1080 - 1920) / 2 = -420 and a 1920 by 1920 viewport.
        if (width < height) {
            viewportX = (width - height) / 2;
            viewportY = 0;
        } else {
            viewportX = 0;
            viewportY = (height - width) / 2;
            // In landscape the side becomes the width, so the one glViewport call below serves
            // both cases.
            height = width;
        }
        // The same centering offset is added back in screenToMap as px and py, so touches match
        // what is drawn.
        GLES20.glViewport(viewportX, viewportY, height, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a context is created; textures and the program from an
        // earlier context are rebuilt here.
        this.lock.lock();
        RobotLog.logInfo(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0.8549020f, 0.8588235f, 0.8901961f, 1.0f);
        // Every draw call uses these locations, so frames drawn before this point have no program
        // to use.
        this.programId = ShaderLoader.loadProgram(this.context.getResources(), vertexShader, fragmentShader);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "aPosition");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "aCoordinate");
        this.colorLocation = GLES20.glGetAttribLocation(this.programId, "aColor");
        this.pointSizeLocation = GLES20.glGetUniformLocation(this.programId, "aPointSize");
        this.matrixLocation = GLES20.glGetUniformLocation(this.programId, "aMatrix");
        // Each sprite and editor reloads its own GL objects for the new context.
        this.historyRenderer.initShader();
        this.positionSprite.loadTexture();
        this.chargeMarker.loadTexture();
        this.navigationSprite.loadTexture();
        Iterator iterator = this.areaList.iterator();

        PoseEditor editor;
        while(iterator.hasNext()) {
            editor = (PoseEditor)iterator.next();
            editor.reloadTextures();
        }

        iterator = this.wallList.iterator();

        while(iterator.hasNext()) {
            editor = (PoseEditor)iterator.next();
            editor.reloadTextures();
        }

        this.lock.unlock();
    }

    public final List<PoseEditor> selectAreaList(int mode) {
        // The choice goes by the listMode field, not by the mode argument: 9 returns areaList,
        // every other value returns wallList.
        return listMode == 9 ? this.areaList : this.wallList;
    }

    /**
     * Places a new shape in the first free slot, at the map point under the view center. isAdd
     * picks wallList when true and areaList when false; editState is passed on to the shape.
     */
    public void addVirtualWall(boolean isAdd, int editState) {
        RobotLog.logInfo(TAG, "addVWallRect -> mResolution : " + this.resolution + ", sRobotPose : " + Arrays.toString(this.robotPose));
        lock.lock();
        List list = isAdd ? this.wallList : this.areaList;

        // All shapes in use in that list become inactive, so only the new one shows handles.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            PoseEditor editor = (PoseEditor) iterator.next();
            if (editor.selectedIndex != -1) {
                editor.mIsActive = false;
            }
        }

        String message = "mTranslate : " + this.translateX + ", " + this.translateY;
        if (RobotLog.enabled) {
            Log.d("Robot/" + TAG, message);
        }
        // First free slot in list order; once a slot is filled the loop breaks, and a full list
        // leaves it without a change.
        Iterator freeIterator = (isAdd ? this.wallList : this.areaList).iterator();

        while (freeIterator.hasNext()) {
            PoseEditor editor = (PoseEditor) freeIterator.next();
            if (editor.selectedIndex != -1) {
                continue;
            }

            float currentResolution = this.resolution;
            // View center in the same coordinates the shapes are drawn in.
            float[] screenCenter = this.screenToWorld(MapView.viewWidth / 2.0f, MapView.viewHeight / 2.0f);

            // shift repeated additions at the same spot so they do not overlap
            if (screenCenter[0] == lastCenter[0] && screenCenter[1] == lastCenter[1]) {
                // Adding again at the same center moves each new shape 0.07 further along the
                // diagonal, so shapes do not hide each other. The offset goes back to 0 once it is
                // above 0.7.
                phase += 0.070f;
                if (phase > 0.7f) {
                    phase = 0.0f;
                }
            } else {
                // Any pan or zoom changes the center and starts the offset at 0 again.
                phase = 0.0f;
            }

            float[] center = new float[2];
            // The same offset goes into x and y, so shapes step along the diagonal.
            center[0] = screenCenter[0] + phase;
            center[1] = screenCenter[1] + phase;
            // Keeps the center without the offset, so the next addition at this spot can be
            // detected.
            lastCenter = screenCenter;

            editor.initWithPose(isAdd, editState, currentResolution, center, robotPose, defaultSize);
            // The new shape is the active one, so its handles show while area editing is on.
            editor.mIsActive = true;
            editor.mIsDone = true;
            break;
        }

        this.lock.unlock();
    }

    public float[] screenToMap(float x, float y) {
        // Step 1: 屏幕坐标转为 NDC 坐标
        float px = (MapView.viewportSize - MapView.viewWidth) / 2.0f;
        float py = (MapView.viewportSize - MapView.viewHeight) / 2.0f;
        // Example: with viewportSize 1920 and width 1080, px is 420, and x 540 maps to NDC 0, the
        // center.
        float nx = (x + px) / MapView.viewportSize * 2.0f - 1.0f;
        // Screen y grows downward and NDC y grows upward, hence the flip; y at the viewport top
        // gives 1.
        float ny = 1.0f - (y + py) / MapView.viewportSize * 2.0f;
        float nz = 0.0f;
        float nw = 1.0f;

        // Step 2: 求矩阵逆变换
        float[] invMatrix = new float[16];
        // Inverts the drawing transform. With scale 2 and no pan, mapMatrix is diag(2, 2, 1, 1),
        // its inverse halves the values, and NDC 0.5 gives map 0.5 × 0.5 = 0.25.
        Matrix.invertM(invMatrix, 0, mapMatrix, 0);

        // Step 3: NDC 坐标变换回地图坐标
        float mapX = invMatrix[0] * nx + invMatrix[4] * ny + invMatrix[8] * nz + invMatrix[12] * nw;
        float mapY = invMatrix[1] * nx + invMatrix[5] * ny + invMatrix[9] * nz + invMatrix[13] * nw;

        return new float[]{mapX, mapY};
    }
    /**
     * Same conversion as screenToMap; addVirtualWall uses it to find the view center.
     */
    public float[] screenToWorld(float x, float y) {
        // Step 1: 屏幕像素坐标转 NDC（归一化设备坐标）
        float px = (MapView.viewportSize - MapView.viewWidth) / 2.0f;
        float py = (MapView.viewportSize - MapView.viewHeight) / 2.0f;
        float nx = (x + px) / MapView.viewportSize * 2.0f - 1.0f;
        float ny = 1.0f - (y + py) / MapView.viewportSize * 2.0f;
        float nz = 0.0f;
        float nw = 1.0f;

        // Step 2: 求 mapMatrix 的逆矩阵
        float[] invMatrix = new float[16];
        Matrix.invertM(invMatrix, 0, mapMatrix, 0);

        // Step 3: 用逆矩阵得到 map 世界坐标（和 onDrawFrame 中 mapMatrix * ndc 相逆运算）
        float mapX = invMatrix[0] * nx + invMatrix[4] * ny + invMatrix[8] * nz + invMatrix[12] * nw;
        float mapY = invMatrix[1] * nx + invMatrix[5] * ny + invMatrix[9] * nz + invMatrix[13] * nw;

        return new float[]{mapX, mapY};
    }


    /**
     * Builds one record per shape in the current list that is in use or came from the server: id,
     * editState, a point count, then x and y for each point, converted to map units.
     */
    public Vector collectAreaData() {
        List areaList = selectAreaList(listMode);  // 根据当前模式选择图层列表
        Vector<float[]> dataList = new Vector();  // 用于保存所有地图图层数据

        Iterator it = areaList.iterator();
        while (true) {
            while (true) {
                if (!it.hasNext()) {
                    return dataList;  // 返回所有图层数据
                }

                PoseEditor poseEditor = (PoseEditor) it.next();
                int selectedIndex = poseEditor.selectedIndex;
                // 未选中且未来自解析器的图层跳过
                if (selectedIndex == -1 && !poseEditor.mIsFromServer) {
                    // A free local shape has nothing to report.
                    continue;
                }

                int vertexCount;  // 实际要传递的坐标点数（不是控制点数）

                // 未选中且来自服务器的图层设为0坐标点
                if (selectedIndex == -1 && poseEditor.mIsFromServer) {
                    // A freed server shape is still reported, as a three-value record whose count
                    // is 0.
                    vertexCount = 0;
                } else if (poseEditor.shapeType == 2) {
                    // shapeType 2 gives two points; any other type gives four, so mPose must hold
                    // at least 4 or 8 values.
                    vertexCount = 2;  // 线段类型，只有两个点
                } else {
                    vertexCount = 4;  // 矩形类型，包含四个点
                }

                float[] pose = poseEditor.mPose;  // 图层原始控制点数据
                // Example: a four-point shape gives 4 × 2 + 3 = 11 values.
                float[] data = new float[vertexCount * 2 + 3];  // id + state + count + n*2个点

                // 前三个值：id / editState / 顶点数量
                data[0] = (float) poseEditor.id;
                data[1] = (float) poseEditor.editState;
                data[2] = vertexCount;

                // 填充顶点坐标数据（每个点两个值）
                int worldValueIndex = 3;
                for (int i = 0; i < vertexCount * 2; ++i) {
                    // Converts view coordinates into map units. With resolution 0.05, a pose value
                    // 20 becomes 1.0 divided by screenResolution.
                    data[worldValueIndex++] = pose[i] * resolution / BaseMapView.screenResolution;
                }
                RobotLog.logInfo(TAG, "tempF : " + Arrays.toString(data));
                dataList.add(data);
            }
        }
    }

    /**
     * Tests the corner handles and delete marker of the shapes in use in the current list; a hit
     * corner makes its shape the one a drag edits. Returns the corner (0-3), 4 for a delete, or
     * -1.
     */
    public int detectPressedCornerPoint(float x, float y) {
        this.lock.lock();
        int corner = -1;
        // List order decides which of several overlapping shapes is hit: the lowest slot wins.
        for (PoseEditor editor : selectAreaList(this.listMode)) {
            if (editor.selectedIndex == -1) {
                continue;
            }
            // Free slots were skipped above, so only shapes in use are tested.
            corner = editor.findCornerAt(x, y);
            if (corner > -1) {
                // A deleted shape is freed by findCornerAt, so nothing is left to drag.
                this.poseEditor = corner == 4 ? null : editor;
                break;
            }
        }
        this.lock.unlock();
        return corner;
    }

    /**
     * Selects the first shape in use under the point: it alone shows its handles and a drag moves
     * it whole. Returns whether a shape was hit; a miss leaves the selection as it was.
     */
    public boolean detectPressedPoint(float x, float y) {
        // The pool is scanned in slot order, and the first shape in use that contains the point is
        // taken.
        this.lock.lock();
        PoseEditor pressed = null;
        for (PoseEditor editor : selectAreaList(this.listMode)) {
            if (editor.selectedIndex != -1 && editor.containsPoint(x, y)) {
                pressed = editor;
                break;
            }
        }
        if (pressed != null) {
            for (PoseEditor editor : selectAreaList(this.listMode)) {
                // Exactly the pressed shape becomes active; every other shape in the list loses
                // its active state.
                editor.mIsActive = editor == pressed;
            }
            pressed.editCornerId = -1;
            this.poseEditor = pressed;
        }
        this.lock.unlock();
        return pressed != null;
    }

    public void setAreaEdit(boolean flag) {
        RobotLog.logInfo(TAG, "setAreaEdit : " + flag);
        // The flag is read by drawAreas on the next frame, so handles show or hide from then on.
        areaEdit = flag;
    }

    /**
     * Frees every slot of the given list and drops its server identity and saved pose, so
     * restoreArea afterwards has nothing to bring back.
     */
    public void clearAreas(List editorList) {
        this.lock.lock();
        for (Object editorObj : editorList) {
            // 注意，list参数本身为List，元素为PoseEditor
            ((PoseEditor) editorObj).selectedIndex = -1;
            ((PoseEditor) editorObj).id = -1;
            ((PoseEditor) editorObj).mIsFromServer = false;
            ((PoseEditor) editorObj).mLastPose = null;
        }
        // The next addVirtualWall starts with no diagonal offset.
        this.phase = 0.0f;
        this.lock.unlock();
    }

}
