/*
 * Checks the shell's text input, screenshot, sharing and notification helpers through Robolectric
 * shadows and the engine calls recorded by Host. The helpers are static and take no activity, so
 * each test checks their effect on the launched activity: the view added to the content frame, the
 * chooser intent started, notifications posted and alarms scheduled. Replies that come back
 * through the activity, such as an editor action or a chooser result, are delivered through the
 * view or shadow and settled before the engine log is read. Two flows check that nothing depends
 * on the old activity: the input is rebuilt in a new activity, and an alarm fired after destroy
 * still posts its notification.
 */
package com.obsavik.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obsavik.util.HLNotificationsManager;
import com.obsavik.util.NotificationsManager;
import com.obsavik.util.PhotoManager;
import com.obsavik.util.TextInputManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 12-15: text input, screenshot, share, local notifications. */
@RunWith(RobolectricTestRunner.class)
public class UiTest
{
	@Test
	public void textInputIsPlacedTypedIntoAndDone()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// Position and size are fractions of the screen (x 0.25, y 0.5, width 0.5, height
			// 0.1), then a limit of 5 characters and the starting text abc.
			TextInputManager.OpenTextInput(0.25f, 0.5f, 0.5f, 0.1f, 5, "abc", 0);
			Host.settle();
			ViewGroup content = c.get().findViewById(android.R.id.content);
			// The input is expected as the first child of a layout added as the content frame's
			// second child, after the GL view.
			EditText input = (EditText) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
			Point size = new Point();
			c.get().getWindowManager().getDefaultDisplay().getRealSize(size);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) input.getLayoutParams();
			// Margins and width are the fractions times the display's real size, truncated to int;
			// the height is not checked.
			assertEquals(Arrays.asList((int) (0.25f * size.x), (int) (0.5f * size.y), (int) (0.5f * size.x)),
					Arrays.asList(lp.leftMargin, lp.topMargin, lp.width));
			input.append("defg");
			// abc plus defg is cut to the 5-character limit, giving abcde.
			assertEquals("abcde", TextInputManager.GetText());

			// The Done action sends one text-change call to the engine.
			input.onEditorAction(EditorInfo.IME_ACTION_DONE);
			Host.settle();
			assertEquals(1, Host.heard("OnTextChangeCallbackNative").size());
			TextInputManager.CloseTextInput();
			Host.settle();
			// Closing detaches the input and leaves only the GL view in the content frame.
			assertNull(input.getParent());
			assertEquals(1, content.getChildCount());

			// the closed input is not carried into the next activity
			c.pause().stop().destroy();
			// With the first activity destroyed, the input opened again must be built in the new
			// activity, as its view's context shows.
			try (ActivityController<MainActivity> next = Host.launch())
			{
				TextInputManager.OpenTextInput(0.25f, 0.5f, 0.5f, 0.1f, 5, "", 0);
				Host.settle();
				ViewGroup nextContent = next.get().findViewById(android.R.id.content);
				assertEquals(next.get(), ((ViewGroup) nextContent.getChildAt(1)).getChildAt(0).getContext());
			}
		}
	}

	@Test
	public void screenshotOnTheNextFrameAndShare()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			Host.frames(1);
			// TakeScreenshot only requests a capture, so nothing is reported before frames are
			// drawn.
			PhotoManager.TakeScreenshot();
			assertNull(Host.last("OnScreenshotTakenNative"));
			// the next frame captures once; Robolectric's legacy graphics (the only kind on every
			// host) cannot copy an RGB_565 bitmap, so the engine is told the outcome, not the PNG
			Host.draw(2);
			// Settling lets the capture result reach the engine; two frames still give a single
			// report.
			Host.settle();
			assertEquals(1, Host.heard("OnScreenshotTakenNative").size());

			PhotoManager.SharePhoto("Look");
			ShadowActivity a = shadowOf(c.get());
			ShadowActivity.IntentForResult chooser = a.getNextStartedActivityForResult();
			// The started chooser wraps the real SEND intent in its EXTRA_INTENT.
			Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/png", send.getType());
			// The PNG is shared as a content URI under the app's file provider, not as a file
			// path.
			assertEquals(Uri.parse("content://com.obsavik.food.fileprovider/images/image.png"),
					send.getParcelableExtra(Intent.EXTRA_STREAM));
			// A RESULT_OK from the chooser is expected to report true to the engine.
			a.receiveResult(chooser.intent, Activity.RESULT_OK, null);
			Host.settle();
			assertEquals(Arrays.asList(true), Arrays.asList(Host.last("OnSharePhotoReplyNative").args));

			PhotoManager.ShareMessage("Come and play");
			chooser = a.getNextStartedActivityForResult();
			send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("text/plain", send.getType());
			assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT));
			// A cancelled share also produces a reply, two in all.
			a.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
			Host.settle();
			assertEquals(2, Host.heard("OnSharePhotoReplyNative").size());
		}
	}

	@Test
	public void notificationsShowNowOrByAlarmAndClear()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			ShadowNotificationManager nm = shadowOf((NotificationManager) c.get().getSystemService(Context.NOTIFICATION_SERVICE));
			ShadowAlarmManager am = shadowOf((AlarmManager) c.get().getSystemService(Context.ALARM_SERVICE));
			// A delay of 0 posts at once, so the text can be read without firing an alarm.
			HLNotificationsManager.TriggerNotification("Soup is ready", "Food", 0, true);
			assertEquals("Soup is ready", text(nm.getAllNotifications().get(0)));
			// A 60-second delay schedules an alarm instead; firing it and settling posts the
			// second notification.
			HLNotificationsManager.TriggerNotification("Line one\nline two", "Later", 60, false);
			am.fireAlarm(am.peekNextScheduledAlarm());
			Host.settle();
			assertEquals(2, nm.size());
			HLNotificationsManager.ClearAllNotification();
			assertEquals(0, nm.size());

			// The older NotificationsManager is checked the same way, through its own alarm.
			NotificationsManager.TriggerNotification("Old style", "Older", 30, false);
			am.fireAlarm(am.peekNextScheduledAlarm());
			Host.settle();
			assertEquals("Old style", text(nm.getAllNotifications().get(0)));
			NotificationsManager.ClearAllNotification();
			assertEquals(0, nm.size());

			// ids wrap within the ten alarm slots, so clearing still cancels every alarm
			for (int i = 0; i < 10; i++)
			{
				// Ten immediate notifications and then a delayed one; clearing must cancel the
				// scheduled alarm as well as the shown ones.
				HLNotificationsManager.TriggerNotification("now " + i, "Food", 0, false);
			}
			HLNotificationsManager.TriggerNotification("later", "Food", 60, false);
			HLNotificationsManager.ClearAllNotification();
			assertEquals(0, am.getScheduledAlarms().size());
			assertEquals(0, nm.size());

			// The enabled flag is expected to follow the notification manager, so switching it off
			// in the shadow flips the result.
			assertTrue(HLNotificationsManager.IsNotificationEnabled());
			nm.setNotificationsEnabled(false);
			assertFalse(HLNotificationsManager.IsNotificationEnabled());

			// The permission page is expected to open the app details settings for this package.
			HLNotificationsManager.OpenAppPermissionPage();
			Intent settings = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
			assertEquals(Uri.parse("package:com.obsavik.food"), settings.getData());

			// an alarm that fires after the game is closed still shows its notification
			HLNotificationsManager.TriggerNotification("The kitchen misses you", "Food", 3600, true);
			// The activity is destroyed before the alarm fires, so posting its notification must
			// not need a live activity.
			c.pause().stop().destroy();
			am.fireAlarm(am.peekNextScheduledAlarm());
			Host.settle();
			assertEquals("The kitchen misses you", text(nm.getAllNotifications().get(0)));
		}
	}

	private static String text(Notification n)
	{
		// String.valueOf turns a missing text into the string null rather than throwing.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
