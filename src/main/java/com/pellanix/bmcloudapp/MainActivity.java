/*
 * Shows a layout whose button, when clicked, calls BmInIt.showDialog with this activity and
 * BmInIt's bmCloudBean field.
 */
package com.pellanix.bmcloudapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obsavik.food.R;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmcloud);
		
		findViewById(R.id.bmcloud_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BmInIt.showDialog(MainActivity.this, BmInIt.bmCloudBean);
			}
		});
	}
}
