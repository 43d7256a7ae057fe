/*
 * A marker sprite with one decoded drawable, placed from a pose at either of two sizes, or hidden
 * when the pose holds the hiding sentinel.
 */
package app.render.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.resid.DrawableIds;

public class ChargeMarker extends TexturedSprite {
    public static final int mapChargeRes;

    static {
        ChargeMarker.class.getSimpleName();
        mapChargeRes = DrawableIds.map_charge;
    }

    public ChargeMarker(Context context){
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), mapChargeRes, null);
    }

    public void updateCharge(float[] pose){
        // a pose of (1100, 1100) hides the marker
        if(pose[0] == 1100.0F && pose[1] == 1100.0F) {
            hidden = true;
            return;
        }
        // Half-width 8 here versus 4 in the small variant; if mResolution is still 0, processPose
        // returns without clearing hidden.
        processPose(pose, 8);
    }

    public void updateChargeSmall(float[] pose){
        if(pose[0] == 1100.0F && pose[1] == 1100.0F) {
            hidden = true;
            return;
        }
        processPose(pose, 4);
    }
}
