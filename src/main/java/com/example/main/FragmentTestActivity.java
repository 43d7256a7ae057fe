/*
 * Test screen that inflates its layout, finds the SwipeListView in it and fills the list from a
 * SwipeListAdapter.
 */
package com.example.main;

import app.adapter.SwipeListAdapter;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import android.app.Activity;
import android.os.Bundle;

import com.example.view.SwipeListView;

public class FragmentTestActivity extends Activity {

	public SwipeListView listView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.frame_test);
		// The lookup has to come after setContentView. Before that the view is not in the
		// hierarchy, and the cast would get null.
		listView = (SwipeListView) findViewById(ViewIds.lv);
		SwipeListAdapter adapter = new SwipeListAdapter(this);

		listView.setAdapter(adapter);
	}

}
