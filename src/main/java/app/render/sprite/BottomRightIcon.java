/*
 * Sprite whose inherited bitmap field is set at construction by decoding the DrawableIds.bottom_r
 * drawable with default decoding options.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.resid.DrawableIds;

public class BottomRightIcon extends TexturedSprite {
    public static final int BOTTOM_RIGHT_RES = DrawableIds.bottom_r;

    public BottomRightIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), BOTTOM_RIGHT_RES, null);
    }
}
