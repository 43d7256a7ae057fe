/*
 * Behaves like WheelItemLogger: the activity argument is unused, and each selected index is logged
 * at debug level as "Item " followed by the index.
 */
package app.wheel;

import app.wheel.loopview.OnItemSelectedListener;

import android.util.Log;

import com.weidongjian.meitu.wheelviewdemo.MainActivity;

public class WheelItemPrinter implements OnItemSelectedListener {

    public WheelItemPrinter(MainActivity activity) {
    }

	@Override
	public void onItemSelected(int index) {
		Log.d("debug", "Item " + index);
	}

}
