package com.pellanix.bmcloudapp;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Holds the current cloud bean and shows it as a dialog.
 */
public class BmInIt {
	/** Null until a bean is set. */
	public static BmCloudBean bmCloudBean;

	/** Shows the bean's title and message; does nothing for a null bean. */
	public static void showDialog(Activity activity, BmCloudBean bean) {
		if (bean == null) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(bean.getTitle())
				.setMessage(bean.getMessage())
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
