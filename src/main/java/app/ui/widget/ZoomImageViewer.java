package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Full-screen popup that shows one image with pinch zoom and drag; a single tap closes it. Views
 * handed a PositionClickListener open the image at their position.
 */
public class ZoomImageViewer {
    public static final String TAG = "ZoomImageViewer";

    public final Context context;
    public final View anchor;
    public ImageView imageView;
    private List<Bitmap> images;
    private PopupWindow popup;
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    private final Matrix scaleMatrix = new Matrix();
    private Drawable drawable;
    private int viewWidth, viewHeight, drawableWidth, drawableHeight;
    /**
     * Until initImageMatrix runs, these are fixed defaults, not fitted to an image.
     */
    private float initialScale = 1f, minScale = 0.5f, maxScale = 4f;

    public ZoomImageViewer(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        // Each listener gets this viewer and null as its second argument.
        scaleGestureDetector = new ScaleGestureDetector(context, new ImageScaleListener(this, null));
        gestureDetector = new GestureDetector(context, new ImageGestureListener(this, null));
    }

    /** The images that positions refer to. **/
    public void setImages(List<Bitmap> images) {
        // The list is kept, not copied, so later changes to it are what positions refer to.
        this.images = images;
    }

    /** Opens the popup with the image at position; a missing or recycled image opens nothing. **/
    public static void onItemClick(ZoomImageViewer owner, int position) {
        // An out-of-range position, including one into an empty list, opens nothing.
        if (owner.images == null || position < 0 || position >= owner.images.size()) {
            return;
        }
        Bitmap bitmap = owner.images.get(position);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        owner.show(bitmap);
    }

    private void show(Bitmap bitmap) {
        // Each open builds a new view and a new popup.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new ZoomTouchListener(this));
        // A view's width and height are 0 until it is laid out, so work that needs them has to
        // wait for layout.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
        // The focusable popup takes the touches and the back key while it is shown.
        popup = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The black backdrop covers the screen around the image.
        popup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** Fits the image into the view, centred; pinching may go from half to four times that. **/
    public static void initImageMatrix(ZoomImageViewer owner) {
        // Example: a 1080x1920 view and a 540x480 image give min(2.0, 4.0) = 2.0, so minScale is
        // 1.0 and maxScale 8.0.
        owner.initialScale = Math.min((float) owner.viewWidth / owner.drawableWidth, (float) owner.viewHeight / owner.drawableHeight);
        owner.minScale = owner.initialScale / 2;
        owner.maxScale = owner.initialScale * 4;
        // Reset first, so an earlier zoom or drag does not stack onto the new fit.
        owner.scaleMatrix.reset();
        owner.scaleMatrix.postScale(owner.initialScale, owner.initialScale);
        // With those numbers the shift is (1080 - 1080) / 2 = 0 in x and (1920 - 960) / 2 = 480 in
        // y, which centres the image.
        owner.scaleMatrix.postTranslate((owner.viewWidth - owner.drawableWidth * owner.initialScale) / 2,
                (owner.viewHeight - owner.drawableHeight * owner.initialScale) / 2);
    }

    public static void applyImageMatrix(ZoomImageViewer owner) {
        // imageView is set only by show, so this must not run before the popup is opened.
        owner.imageView.setImageMatrix(owner.scaleMatrix);
    }

    /** The image's bounds after matrix. **/
    public static RectF getMatrixRect(ZoomImageViewer owner, Matrix matrix) {
        RectF rect = new RectF(0, 0, owner.drawableWidth, owner.drawableHeight);
        // mapRect gives the bounding box of the transformed image, in view coordinates.
        matrix.mapRect(rect);
        return rect;
    }

    public static float getCurrentScale(ZoomImageViewer owner) {
        float[] values = new float[9];
        owner.scaleMatrix.getValues(values);
        // The x scale stands for the whole zoom. This holds while scaling stays uniform and
        // nothing rotates the image.
        return values[Matrix.MSCALE_X];
    }

    public static PopupWindow getPopup(ZoomImageViewer owner) {
        return owner.popup;
    }

    public static Matrix getScaleMatrix(ZoomImageViewer owner) {
        return owner.scaleMatrix;
    }

    public static ScaleGestureDetector getScaleGestureDetector(ZoomImageViewer owner) {
        return owner.scaleGestureDetector;
    }

    public static GestureDetector getGestureDetector(ZoomImageViewer owner) {
        return owner.gestureDetector;
    }

    public static Drawable getDrawable(ZoomImageViewer owner) {
        return owner.drawable;
    }

    public static void setDrawable(ZoomImageViewer owner, Drawable drawable) {
        owner.drawable = drawable;
    }

    public static int getViewWidth(ZoomImageViewer owner) {
        return owner.viewWidth;
    }

    public static void setViewWidth(ZoomImageViewer owner, int width) {
        owner.viewWidth = width;
    }

    public static int getViewHeight(ZoomImageViewer owner) {
        return owner.viewHeight;
    }

    public static void setViewHeight(ZoomImageViewer owner, int height) {
        owner.viewHeight = height;
    }

    public static void setDrawableWidth(ZoomImageViewer owner, int width) {
        owner.drawableWidth = width;
    }

    public static void setDrawableHeight(ZoomImageViewer owner, int height) {
        owner.drawableHeight = height;
    }

    public static float getInitialScale(ZoomImageViewer owner) {
        return owner.initialScale;
    }

    public static float getMinScale(ZoomImageViewer owner) {
        return owner.minScale;
    }

    public static float getMaxScale(ZoomImageViewer owner) {
        return owner.maxScale;
    }
}
