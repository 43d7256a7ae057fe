/*
 * Item-selection listener that ignores the activity given to it and logs each selected index under
 * tag debug, for example "Item 3" for index 3.
 */
package app.wheel;

import app.wheel.loopview.OnItemSelectedListener;

import android.util.Log;

import com.weidongjian.meitu.wheelviewdemo.MainActivity;

public class WheelItemLogger implements OnItemSelectedListener {

    public WheelItemLogger(MainActivity activity) {
    }

	@Override
	public void onItemSelected(int index) {
		Log.d("debug", "Item " + index);
	}

}
