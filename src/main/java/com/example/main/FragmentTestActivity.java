package com.example.main;

import common.swipe.adapter.SwipeListAdapter;
import common.swipe.res.LayoutIds;
import common.swipe.res.ViewIds;

import android.app.Activity;
import android.os.Bundle;

import com.example.view.SwipeListView;

/**
 * Shows a SwipeListView backed by SwipeListAdapter.
 */
public class FragmentTestActivity extends Activity {

	public SwipeListView listView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.frame_test);
		// The lv view in frame_test must be a SwipeListView, or this cast fails.
		listView = (SwipeListView) findViewById(ViewIds.lv);
		SwipeListAdapter adapter = new SwipeListAdapter(this);

		listView.setAdapter(adapter);
	}

}
