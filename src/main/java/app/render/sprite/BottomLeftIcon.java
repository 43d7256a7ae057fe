/*
 * Sprite whose inherited bitmap field is set at construction by decoding the DrawableIds.bottom_l
 * drawable with default decoding options.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.resid.DrawableIds;

public class BottomLeftIcon extends TexturedSprite {
    public static final int BOTTOM_LEFT_RES = DrawableIds.bottom_l;

    public BottomLeftIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), BOTTOM_LEFT_RES, null);

    }
}
