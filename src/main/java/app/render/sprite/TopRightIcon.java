/*
 * Sprite whose inherited bitmap field is set at construction by decoding the DrawableIds.top_r
 * drawable with default decoding options.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.resid.DrawableIds;

public class TopRightIcon extends TexturedSprite {
    public static final int TOP_RIGHT_RES = DrawableIds.top_r;

    public TopRightIcon(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), TOP_RIGHT_RES, null);
    }
}
