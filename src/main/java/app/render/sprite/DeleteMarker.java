/*
 * A sprite that only decodes its drawable at construction; positioning, texture upload and drawing
 * all come from the inherited code.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.resid.DrawableIds;

public class DeleteMarker extends TexturedSprite {
    public static final int mapDeleteRes;

    static {
        mapDeleteRes = DrawableIds.map_delete;
    }

    public DeleteMarker(Context context){
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), mapDeleteRes, null);
    }

}
