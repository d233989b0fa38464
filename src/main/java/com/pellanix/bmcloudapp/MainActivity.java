package com.pellanix.bmcloudapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.facebook.R;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.color.abc_background_cache_hint_selector_material_dark);
		
		// The click reads BmInIt.bmCloudBean when the click happens, not when onCreate runs.
		findViewById(R.bool.abc_action_bar_embed_tabs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BmInIt.showDialog(MainActivity.this, BmInIt.bmCloudBean);
			}
		});
	}
}
