// Stands in for pl.droidsonroids.gif.GifImageView (android-gif-drawable, whose decoder is an
// Android-only native library that cannot load here): a small replacement, a plain ImageView that
// shows the GifDrawable it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A GIF set through android:src or setImageResource stays a plain image here, whereas the
 * library's view loads it as an animated GifDrawable.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
