/*
 * Turns a list of PathPoint records into two vertex sets and draws them: per-point vertices drawn
 * as GL points, and a ribbon of vertex pairs offset to each side of the path, drawn as a triangle
 * strip. updateHistoryPath clears both lists, scales each point into screen units and feeds
 * addLineVertex and addSegment, then copies the lists into direct float buffers that draw binds.
 * addSegment keeps lastX and lastY between calls to orient each new pair. If initShader has run,
 * draw switches to that program; otherwise it uses the caller's.
 */
package app.render.sprite;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.device.model.path.PathPoint;
import app.render.GlConstants;
import app.log.RobotLog;
import app.log.ShaderLoader;
import app.map.BaseMapView;

public class HistoryPathRenderer extends TexturedSprite {
    public static final String TAG = "k";
    /**
     * Scratch space for the view matrix copied from the program that is current when draw starts.
     */
    public float[] matrix = new float[16];
    public FloatBuffer lineBuffer;
    public FloatBuffer pointBuffer;
    /**
     * Raw lists of boxed Float triples (x, y, third value): lineVertices feeds lineBuffer and the
     * GL points, and pointVertices feeds pointBuffer and the strip.
     */
    public ArrayList lineVertices = new ArrayList();
    public ArrayList pointVertices = new ArrayList();
    public int matrixLocation;
    public int pointSizeLocation, positionLocation;

    /**
     * Previous point passed to addSegment; clearPath does not reset it.
     */
    public float lastY;
    public float lastX;
    public int program;
    public static final int vertexShaderRes = GlConstants.map_vertex;
    public static final int fragmentShaderRes = GlConstants.point_fragment;

    public HistoryPathRenderer(Context context) {
        super(context);
    }

    public void updateHistoryPath(List<PathPoint> mPointList){
        RobotLog.logInfo(TAG, "updateHistoryPath -> list.size() : " + mPointList.size());
        clearPath();
        if(mPointList.size() == 0) {
            return;
        }
        boolean isContentDraw = false;
        boolean isPause = false;
        for (PathPoint point : mPointList) {
            float s1 = 0.2f;
            float s3 = 0.4f;
            // Type 0 points use 0.6 for both third values; other types use 0.2 in the point list
            // and 0.4 in the ribbon.
            if (point.type == 0) {
                isPause = false;
                s1 = 0.6f;
                s3 = 0.6f;
            } else {
                // Only non-zero types change isContentDraw: it becomes true right after a type 0
                // point or at the start, and false after another non-zero point. Types 0, 1, 0 add
                // the extra 0.6 vertices for both the 1 and the last 0.
                isContentDraw = !isPause;
                isPause = true;
            }
            // Example: x 1.0 with screenResolution 20 and mResolution 0.05 gives 400.
            float x = point.x * BaseMapView.screenResolution / mResolution;
            float y = point.y * BaseMapView.screenResolution / mResolution;
            if (isContentDraw) {
                addLineVertex(x, y, 0.6f);
                addSegment(x, y, 0.6f);
            }

            addLineVertex(x, y, s1);
            addSegment(x, y, s3);
        }
        rebuildLineBuffer();
        rebuildPointBuffer();
    }

    /**
     * Adds two ribbon vertices, one on each side of (curX, curY), at half-width screenResolution *
     * 0.575 along the normal of the step from the previous point; if the strip already has
     * vertices, the previous point first gets a pair with the same normal. Example:
     * screenResolution 20 gives 11.5, and a step from (0, 0) to (10, 0) yields (10, 11.5) and (10,
     * -11.5).
     */
    public final void addSegment(float curX, float curY, float s3) {
        float xLength;
        float yLength;
        // A repeated point has no direction, so its pair collapses onto the point itself.
        if(curX == lastX && curY == lastY) {
            xLength = 0f;
            yLength = 0f;
        } else {
            float one = (float) Math.sqrt(Math.pow((curY - lastY), 2) + Math.pow((curX - lastX), 2));
            xLength = (curX - lastX) / one;
            yLength = (curY - lastY) / one;
        }
        float unitPixel = BaseMapView.screenResolution * 0.575f;
        if(pointVertices.size() > 0) {
            float lastX1 = lastX - unitPixel * yLength;
            float lastY1 = lastY + unitPixel * xLength;
            float lastX2 = lastX + unitPixel * yLength;
            float lastY2 = lastY - unitPixel * xLength;
            pointVertices.add(lastX1);
            pointVertices.add(lastY1);
            pointVertices.add(s3);
            pointVertices.add(lastX2);
            pointVertices.add(lastY2);
            pointVertices.add(s3);
        }
        float x1 = curX - unitPixel * yLength;
        float y1 = curY + unitPixel * xLength;
        float x2 = curX + unitPixel * yLength;
        float y2 = curY - unitPixel * xLength;
        pointVertices.add(x1);
        pointVertices.add(y1);
        pointVertices.add(s3);
        pointVertices.add(x2);
        pointVertices.add(y2);
        pointVertices.add(s3);
        lastX = curX;
        lastY = curY;
    }

    public void initShader() {
        program = ShaderLoader.loadProgram(context.getResources(), vertexShaderRes ,fragmentShaderRes);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        pointSizeLocation = GLES20.glGetUniformLocation(program, "aPointSize");
        matrixLocation = GLES20.glGetUniformLocation(program, "aMatrix");
    }

    /**
     * Draws the ribbon as a triangle strip and then the path points as points, sized by zoom. It
     * switches to its own program (map vertex + point fragment shader) and carries over the view
     * matrix of the program that is current; without its own program it draws with the caller's
     * program and locations.
     */
    public void draw(int positionLocation, int pointSizeLocation, float zoom) {
        if (lineVertices.isEmpty()) {
            return;
        }
        int position = positionLocation;
        int pointSize = pointSizeLocation;
        if (program != 0) {
            int[] current = new int[1];
            // The current program must have an aMatrix uniform; its value is copied into this
            // program so both draw with the same view.
            GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, current, 0);
            GLES20.glGetUniformfv(current[0], GLES20.glGetUniformLocation(current[0], "aMatrix"), matrix, 0);
            GLES20.glUseProgram(program);
            GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
            position = this.positionLocation;
            pointSize = this.pointSizeLocation;
        }
        GLES20.glUniform1f(pointSize, zoom);
        GLES20.glEnableVertexAttribArray(position);
        // A stride of 12 bytes is three floats, so the third value of each vertex goes in as the
        // position's z.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, pointBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, pointVertices.size() / 3);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, lineBuffer);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineVertices.size() / 3);
        // This class's own program stays current after return, so later drawing has to select its
        // program again.
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Empties both lists and rebuilds the buffers at zero length, so draw returns early because
     * lineVertices is empty.
     */
    public void clearPath() {
        lineVertices.clear();
        pointVertices.clear();
        rebuildLineBuffer();
        rebuildPointBuffer();
    }

    public final void addLineVertex(float x, float y, float pointSize) {
        lineVertices.add(x);
        lineVertices.add(y);
        lineVertices.add(pointSize);
    }


    /**
     * Unboxes the list into a new direct native-order buffer rewound for GL; it has to run after
     * every change, since draw reads the buffers, not the lists.
     */
    public void rebuildPointBuffer() {
        float[] vertices = new float[pointVertices.size()];
        for (int i = 0; i < pointVertices.size(); i++) {
            vertices[i] = ((Float) pointVertices.get(i)).floatValue();
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        pointBuffer = byteBuffer.asFloatBuffer();
        pointBuffer.put(vertices);
        pointBuffer.position(0);
    }

    public final void rebuildLineBuffer() {
        float[] vertices = new float[lineVertices.size()];
        for (int i = 0; i < lineVertices.size(); i++) {
            vertices[i] = ((Float) lineVertices.get(i)).floatValue();
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        lineBuffer = byteBuffer.asFloatBuffer();
        lineBuffer.put(vertices);
        lineBuffer.position(0);
    }
}
