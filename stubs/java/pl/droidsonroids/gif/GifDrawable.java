// Stands in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable, whose decoder is an
// Android-only native library that cannot load here): a small replacement. It shows the GIF's first
// frame (decoded by BitmapFactory) and plays for the GIF's own duration per loop — the frame delays
// read from the file, or a fixed second when the file gives none — telling its AnimationListeners on
// the main looper as each loop ends.
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable {
    private static final int DEFAULT_LOOP_DURATION = 1000;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Bitmap firstFrame;
    /** Length of one loop in ms. */
    private final int loopDuration;
    /** How many loops to play; 0 = endless. */
    private int loopCount;
    private int loopsPlayed;
    private boolean recycled;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int loopNumber = loopsPlayed++;
            boolean last = loopCount != 0 && loopsPlayed >= loopCount;
            if (!last) {
                mainHandler.postDelayed(this, loopDuration);
            }
            for (AnimationListener listener : listeners) {
                listener.onAnimationCompleted(loopNumber);
            }
        }
    };

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        byte[] data;
        try (InputStream in = afd.createInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long left = afd.getLength() >= 0 ? afd.getLength() : Long.MAX_VALUE;
            int n;
            while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
            }
            data = out.toByteArray();
        }
        if (data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("not a GIF file");
        }
        firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        int duration = readDuration(data);
        loopDuration = duration > 0 ? duration : DEFAULT_LOOP_DURATION;
    }

    /** Sums the frame delays of the GIF's graphic control blocks, in ms; 0 when none can be read. */
    private static int readDuration(byte[] d) {
        int total = 0;
        try {
            int p = 13;
            int packed = d[10] & 0xff;
            if ((packed & 0x80) != 0) {
                p += 3 * (1 << ((packed & 7) + 1));
            }
            while (p < d.length) {
                int block = d[p++] & 0xff;
                if (block == 0x3B) {
                    break;
                } else if (block == 0x21) {
                    int label = d[p++] & 0xff;
                    if (label == 0xF9 && (d[p] & 0xff) >= 4) {
                        int delay = (d[p + 2] & 0xff) | ((d[p + 3] & 0xff) << 8);
                        // Like the real decoder, a delay under 20 ms is played as 100 ms.
                        total += delay < 2 ? 100 : delay * 10;
                    }
                    p = skipSubBlocks(d, p);
                } else if (block == 0x2C) {
                    int flags = d[p + 8] & 0xff;
                    p += 9;
                    if ((flags & 0x80) != 0) {
                        p += 3 * (1 << ((flags & 7) + 1));
                    }
                    p = skipSubBlocks(d, p + 1);
                } else {
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException truncated) {
            // A cut-off file keeps the delays read so far.
        }
        return total;
    }

    private static int skipSubBlocks(byte[] d, int p) {
        int size;
        while ((size = d[p++] & 0xff) != 0) {
            p += size;
        }
        return p;
    }

    /**
     * Any int is accepted here, negatives included, while the library throws
     * IllegalArgumentException outside 0 to 65535. The count also starts at 0 (endless) whatever
     * the file sets, where the library starts from the file's own loop count.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Plays from the first loop; each loop lasts the GIF's duration. */
    public void start() {
        if (recycled) {
            return;
        }
        mainHandler.removeCallbacks(loopEnd);
        loopsPlayed = 0;
        mainHandler.postDelayed(loopEnd, loopDuration);
        invalidateSelf();
    }

    /** Stops playing and frees the frame; the drawable draws nothing afterwards. */
    public void recycle() {
        recycled = true;
        mainHandler.removeCallbacks(loopEnd);
        if (firstFrame != null) {
            firstFrame.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled && firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame != null ? firstFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame != null ? firstFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
