/*
 * Exercises the game shell's MainActivity under Robolectric by what the engine is told: each test
 * launches through Host, drives input, lifecycle, display, battery and intent events, then reads
 * the calls recorded in EngineLog. args gives the arguments of the last call of a name, and names
 * joins all call names so their order can be matched with a regular expression. The log is shared
 * across steps, so tests clear it with EngineLog.clear before a step whose calls they count.
 * Battery state comes from ACTION_BATTERY_CHANGED broadcasts, and the low-battery checks move the
 * main looper's clock forward with idleFor.
 */
package com.obsavik.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.obsavik.util.HLNotificationsManager;
import com.obsavik.util.SoundManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import nativelib.EngineLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-6: start, game loop, touch and Back, lifecycle, display cutout, deep link. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest
{
	/**
	 * Throws a NullPointerException if no call of that name was heard, which fails the calling
	 * test.
	 */
	private static List<Object> args(String name)
	{
		return Arrays.asList(Host.last(name).args);
	}

	private static String names()
	{
		// Each name is followed by a space, so callers' patterns end each name with a space too.
		StringBuilder sb = new StringBuilder();
		for (EngineLog.Call c : EngineLog.heard())
		{
			sb.append(c.name).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void startShowsTheGlViewAndTellsTheEngine()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			String files = c.get().getFilesDir().getAbsolutePath();
			assertEquals(Arrays.asList(files), args("SetInternalStoragePath"));
			// Order is checked, not just presence: storage path, then resolution, then
			// initialization, with any calls between.
			assertTrue(names().matches("SetInternalStoragePath .*SetScreenResolution .*InitializeNative .*"));
			// The content view must be the same GL view object that MainActivity exposes.
			assertSame(MainActivity.GetView(), shadowOf(c.get()).getContentView());
		}
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-port")
	public void screenIsLandscapeWithTheWidestCutout()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// The screen is 400 by 700 dp in portrait, yet the engine is expected to get 700 by
			// 400, the long side first.
			assertEquals(Arrays.asList(700, 400), args("SetScreenResolution"));
			// turned to landscape, with cutouts on both short edges: 30 px near, 50 px far
			RuntimeEnvironment.setQualifiers("+land");
			// The cutout goes into a copy of the controller's insets state, and onStateChanged
			// applies it to the window.
			InsetsController ic = c.get().getWindow().getDecorView().getViewRootImpl().getInsetsController();
			InsetsState s = new InsetsState(ic.getState(), true);
			s.setDisplayCutout(new DisplayCutout(Insets.of(30, 0, 50, 0), new Rect(0, 100, 30, 200), null,
					new Rect(650, 100, 700, 200), null));
			ic.onStateChanged(s);
			Host.settle();
			// After CheckDimensions the resolution is still 700 by 400, and only the larger of the
			// two insets, 50 rather than 30, is passed on.
			MainActivity.CheckDimensions();
			assertEquals(Arrays.asList(700, 400), args("SetScreenResolution"));
			assertEquals(Arrays.asList(50), args("SetDisplayCutoutSizeNative"));
		}
	}

	@Test
	public void framesRenderPacedAndStopOnLowBattery()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// Three frames must take at least 90 ms, so each frame is expected to last about 30 ms
			// or more.
			long t = System.currentTimeMillis();
			Host.frames(3);
			assertTrue(System.currentTimeMillis() - t >= 90);
			// Three frames but one InitRenderMainNative: initialization happens only on the first.
			assertEquals(1, Host.heard("InitRenderMainNative").size());
			assertEquals(3, Host.heard("RenderGameNative").size());

			// the engine's clock runs on the host's: let the host run past the warning interval
			battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
			// Four seconds of looper time pass with the battery at 5 percent and discharging.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			Host.draw(2);
			Host.settle();
			// The two frames drawn at low battery do not reach RenderGameNative (still 3), and one
			// warning is asked for and shown as a toast.
			assertEquals(3, Host.heard("RenderGameNative").size());
			assertEquals(1, Host.heard("GetLowBatteryWarning").size());
			assertEquals("Battery low: please charge your device.", ShadowToast.getTextOfLatestToast());
			// Another four seconds and one frame bring a second warning, so it repeats while the
			// battery stays low.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			Host.draw(1);
			assertEquals(2, Host.heard("GetLowBatteryWarning").size());

			// Charging lets frames render again even though the level is still 5 percent.
			battery(5, BatteryManager.BATTERY_STATUS_CHARGING);
			Host.draw(1);
			assertEquals(4, Host.heard("RenderGameNative").size());
		}
	}

	@Test
	public void touchesAndBackReachTheEngine()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			MainActivity a = c.get();
			// Pointer ids start at 0; the second finger's action carries pointer index 1 in its
			// index bits.
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 20));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 10, 20, 30, 40));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 11, 21, 31, 41));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 11, 21, 32, 42));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 12, 22));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 0, 12, 22));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Host.settle();
			// Begin and move are expected once per pointer, with id and coordinates; POINTER_UP
			// ends only the lifted pointer 1, and the final UP ends pointer 0.
			assertEquals("[OnTouchBeginNative(0, 10.0, 20.0), OnTouchBeginNative(1, 30.0, 40.0)]", Host.heard("OnTouchBeginNative").toString());
			assertEquals("[OnTouchMoveNative(0, 11.0, 21.0), OnTouchMoveNative(1, 31.0, 41.0)]", Host.heard("OnTouchMoveNative").toString());
			assertEquals("[OnTouchEndNative(1, 32.0, 42.0), OnTouchEndNative(0, 12.0, 22.0)]", Host.heard("OnTouchEndNative").toString());
			assertEquals(1, Host.heard("OnTouchCancelNative").size());
			assertEquals(1, Host.heard("OnBackPressedNative").size());
			// The first Back goes to the engine and does not finish the activity.
			assertFalse(a.isFinishing());

			// At 3 percent and discharging, Back is not passed on (the count stays 1) and the
			// activity finishes instead.
			battery(3, BatteryManager.BATTERY_STATUS_DISCHARGING);
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Host.settle();
			assertEquals(1, Host.heard("OnBackPressedNative").size());
			assertTrue(a.isFinishing());
			// The level goes back to 80 percent before the next touches are sent.
			battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);

			// the first finger lifts while the second stays: the second keeps its id after its index shifts
			EngineLog.clear();
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 20));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 10, 20, 30, 40));
			// POINTER_UP with no index bits lifts index 0, id 0; after that the remaining finger
			// sits at index 0 but has id 1, and the engine must be told id 1.
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 11, 21, 30, 40));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 33, 43));
			a.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 34, 44));
			Host.settle();
			// Only the lone move after the lift is reported, under id 1.
			assertEquals("[OnTouchMoveNative(1, 33.0, 43.0)]", Host.heard("OnTouchMoveNative").toString());
			assertEquals("[OnTouchEndNative(0, 11.0, 21.0), OnTouchEndNative(1, 34.0, 44.0)]", Host.heard("OnTouchEndNative").toString());
		}
	}

	@Test
	public void lifecyclePausesResumesAndReleases()
	{
		// No try-with-resources here, because the test drives pause, resume and destroy itself.
		ActivityController<MainActivity> c = Host.launch();
		Host.settle();
		// Music started before the pause must stop on pause and come back on resume.
		SoundManager.PlayBGM(0, true);
		c.pause();
		Host.settle();
		assertNotNull(Host.last("OnPauseNative"));
		assertFalse(SoundManager.IsBGMPlaying());

		// A notification posted while paused is expected to be cleared when the game resumes.
		HLNotificationsManager.TriggerNotification("hi", "Food", 0, false);
		NotificationManager nm = (NotificationManager) c.get().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		// The log is cleared so OnResumeNative is counted for this resume alone.
		EngineLog.clear();
		c.resume();
		Host.settle();
		assertEquals(1, Host.heard("OnResumeNative").size());
		assertTrue(SoundManager.IsBGMPlaying());
		assertEquals(0, shadowOf(nm).size());

		c.pause().stop().destroy();
		Host.settle();
		// ReleaseNative may arrive late, so await lets the host run until it is heard, for 10
		// seconds at most.
		assertEquals(1, Host.await("ReleaseNative", 1).size());
		assertFalse(SoundManager.IsBGMPlaying());
		// Destroy is expected to clear the static activity and renderer.
		assertNull(MainActivity.GetActivity());
		assertNull(MainActivity.GetRenderer());
	}

	@Test
	public void deepLinksReachTheEngineOnTheNextFrame()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			Host.frames(1);
			// The engine is expected to get three strings from the link: action, claim and
			// otp=123.
			assertEquals(Arrays.asList("action", "claim", "otp=123"), link(c, "obsavikfood://action/claim?otp=123"));
			// Here the host x is dropped: shop comes from the path, buy from the action parameter,
			// then otp=9.
			assertEquals(Arrays.asList("shop", "buy", "otp=9"), link(c, "obsavikfood://x/shop?action=buy&otp=9"));
			// A VIEW intent with no data still reaches the engine, as three empty strings.
			assertEquals(Arrays.asList("", "", ""), link(c, null));
		}
	}

	/** The link opened in RedirectActivity, its intent handed to MainActivity, one frame drawn. */
	private static List<Object> link(ActivityController<MainActivity> c, String url)
	{
		Intent view = new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url));
		// RedirectActivity is only created; it must finish at once after starting MainActivity.
		RedirectActivity r = Robolectric.buildActivity(RedirectActivity.class, view).create().get();
		assertTrue(r.isFinishing());
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The forwarded intent reaches the running MainActivity through newIntent; the log is
		// cleared afterwards so only the next frame's call is read.
		c.newIntent(next);
		EngineLog.clear();
		// The parameters are expected during the next frame, not when the intent arrives.
		Host.draw(1);
		return args("SetSchemaParametersNative");
	}

	private static void battery(int level, int status)
	{
		// Sends a battery broadcast with the level and status, then settles so receivers have run
		// before the caller goes on.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
		Host.settle();
	}

	/** A touch event with one pointer per (x, y) pair, ids firstId, firstId + 1, ... */
	private static MotionEvent touch(int action, int firstId, float... xy)
	{
		// An odd number of coordinates drops the last one.
		int n = xy.length / 2;
		PointerProperties[] props = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++)
		{
			props[i] = new PointerProperties();
			props[i].id = firstId + i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The remaining arguments are meta and button state 0, x and y precision 1, and device,
		// edge flags, source and flags 0.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
