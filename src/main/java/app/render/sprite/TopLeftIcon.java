/*
 * Sprite whose inherited bitmap field is set at construction by decoding the DrawableIds.top_l
 * drawable with default decoding options.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.resid.DrawableIds;

public class TopLeftIcon extends TexturedSprite {
    public static final int TOP_LEFT_RES = DrawableIds.top_l;

    public TopLeftIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), TOP_LEFT_RES, null);
    }
}
