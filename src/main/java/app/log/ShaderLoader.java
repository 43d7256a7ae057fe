package app.log;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads GLSL source from raw resources and links it into a GL program on the current GL thread.
 */
public final class ShaderLoader {

    public static final String TAG = "ShaderLoader";

    private ShaderLoader() {
    }

    /**
     * Returns the linked program id, or 0 when a shader does not compile or the program does not
     * link.
     */
    public static int loadProgram(Resources resources, int vertexRes, int fragmentRes) {
        // A missing vertex resource gives a null source, which loadShader turns into 0, so this
        // check covers it.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, readSource(resources, vertexRes));
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, readSource(resources, fragmentRes));
        if (fragmentShader == 0) {
            // The vertex shader already compiled, so it is deleted here rather than kept when the
            // program is abandoned.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            // The info log is read before glDeleteProgram, since it cannot be queried after the
            // program is gone.
            RobotLog.logError(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns 0 for a null source, a failed create or a compile error. A shader that fails to
     * compile is deleted first.
     */
    public static int loadShader(int type, String source) {
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            RobotLog.logError(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Returns null when the resource is missing or cannot be read. The bytes are decoded as UTF-8.
     */
    public static String readSource(Resources resources, int resId) {
        try (InputStream in = resources.openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | Resources.NotFoundException e) {
            RobotLog.logError(TAG, "cannot read shader " + resId + ": " + e);
            return null;
        }
    }
}
