// Stands in for com.zhy.autolayout.AutoLayoutActivity (the AutoLayout library, not served by any
// registry here): a small replacement. The screens only need it to be an AppCompatActivity, so it
// scales no layouts.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
