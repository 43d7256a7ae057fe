/*
 * Places a marker quad textured with the map_position drawable from a pose, and hides it when the
 * pose is the 1100, 1100 unknown point.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.resid.DrawableIds;

public class PositionSprite extends TexturedSprite {

    private static final String TAG = PositionSprite.class.getSimpleName();

    public static final int POSITION_RES = DrawableIds.map_position;

    public PositionSprite(Context context) {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), POSITION_RES, null);
    }

    public void updatePositionUp(float[] pose) {
        // 1100, 1100 means the position is unknown: hide the marker
        if (pose[0] == 1100 && pose[1] == 1100) {
            hidden = true;
            return;
        }
        processPose(pose, 8);
    }

    /**
     * Same as updatePositionUp except that it passes 4 to processPose instead of 8. Neither method
     * sets hidden back to false, and pose must hold at least two floats.
     */
    public void updatePositionDown(float[] pose) {
        if (pose[0] == 1100 && pose[1] == 1100) {
            hidden = true;
            return;
        }
        processPose(pose, 4);
    }
}
