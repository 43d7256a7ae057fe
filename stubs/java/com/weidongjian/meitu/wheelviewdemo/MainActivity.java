// Stands in for the wheel library's demo activity (com.weidongjian.meitu.wheelviewdemo.MainActivity,
// not served by any registry here): an Activity with nothing added. app/wheel's WheelItemLogger and
// WheelItemPrinter take it in their constructors and ignore it.
package com.weidongjian.meitu.wheelviewdemo;

import android.app.Activity;

public class MainActivity extends Activity {
}
