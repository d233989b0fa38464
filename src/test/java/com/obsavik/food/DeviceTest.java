/*
 * Checks the game shell's device-facing static helpers in UrlManager and MainActivity under
 * Robolectric, comparing what they return or start with state planted in shadows (package manager,
 * Build, StatFs, clipboard, alert dialog) or read back from the launched activity. Each test
 * launches MainActivity through Host inside try-with-resources and makes its calls while that
 * activity is alive. Effects checked after Host.settle (the app launch, the clipboard write, the
 * finish on exit) are read only once the main looper is idle and GL-thread work is drained. The
 * JVM-wide default locale and the static BmInIt.bmCloudBean are changed for a test and restored in
 * finally blocks so later tests do not inherit them.
 */
package com.obsavik.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Button;

import com.obsavik.util.UrlManager;
import com.pellanix.bmcloudapp.BmCloudBean;
import com.pellanix.bmcloudapp.BmInIt;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/** Jobs 30-36: links and apps, device facts, clipboard, storage, exit, integrity figures, cloud dialog. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
	@Test
	public void linksOpenInTheBrowserAndAppsLaunch()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// No activity yet handles VIEW for http(s), so opening a URL here is expected to start
			// nothing at all.
			UrlManager.OpenUrl("https://food.example/news");
			assertNull(shadowOf(c.get()).getNextStartedActivity());
			ShadowPackageManager pm = shadowOf(c.get().getPackageManager());
			// The fake browser gets a default-category VIEW filter for both http and https,
			// because the privacy page below uses plain http.
			ComponentName browser = new ComponentName("org.browser", "org.browser.View");
			pm.addActivityIfNotPresent(browser);
			IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
			web.addCategory(Intent.CATEGORY_DEFAULT);
			web.addDataScheme("http");
			web.addDataScheme("https");
			pm.addIntentFilterForActivity(browser, web);

			// Each check goes through opened, which pops the next started activity, so every URL
			// helper must start exactly one VIEW intent, in this order, or the later checks read
			// the wrong intent.
			UrlManager.OpenUrl("https://food.example/news");
			assertEquals("https://food.example/news", opened(c));
			UrlManager.GotoStore();
			assertEquals("https://play.google.com/store/apps/details?id=com.obsavik.food", opened(c));
			UrlManager.GotoFBPage();
			assertEquals("https://m.facebook.com/100000000000000", opened(c));
			UrlManager.GotoPrivacyPage();
			assertEquals("http://studio.example/privacy-policy.html", opened(c));

			// CanLaunchApp is expected to be true only for a package with a MAIN/LAUNCHER
			// activity, so the fake game gets that filter and com.not.installed gets nothing.
			ComponentName game = new ComponentName("com.other.game", "com.other.game.Main");
			pm.addActivityIfNotPresent(game);
			IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(game, main);
			assertTrue(UrlManager.CanLaunchApp("com.other.game"));
			assertFalse(UrlManager.CanLaunchApp("com.not.installed"));
			// LaunchApp is passed a whole link string, not a package name; the launch intent is
			// expected to target the game's component and carry the string unchanged in the url
			// extra.
			UrlManager.LaunchApp("com.other.game://gift/7");
			// The launch is only looked for after settling, so it may be started from queued work
			// rather than during the call.
			Host.settle();
			Intent launch = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(game, launch.getComponent());
			assertEquals("com.other.game://gift/7", launch.getStringExtra("url"));
		}
	}

	/**
	 * Pops the next activity the launched activity started, checks it is a VIEW intent and returns
	 * its data string; if nothing was started, the null intent throws and fails the test.
	 */
	private static String opened(ActivityController<MainActivity> c)
	{
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void deviceFactsAndClipboard() throws Exception
	{
		// Build values and the locale are set before launch so the activity sees them from its
		// start.
		ShadowBuild.setManufacturer("Google");
		ShadowBuild.setModel("Pixel 7");
		Locale.setDefault(Locale.JAPAN);
		try (ActivityController<MainActivity> c = Host.launch())
		{
			assertEquals("ja", UrlManager.GetLocale());
			// Changing the locale inside the block shows GetLocale reads it on each call; Taiwan
			// is expected as the script form zh-Hant, while Japan gave the bare language.
			Locale.setDefault(Locale.TAIWAN);
			assertEquals("zh-Hant", UrlManager.GetLocale());
			Settings.Secure.putString(c.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
			assertEquals("a1b2c3", UrlManager.GetUDID());
			// With true the model is expected URL-encoded, so the space in Pixel 7 becomes a plus.
			assertEquals("Pixel+7", UrlManager.GetDeviceModel(true));
			assertEquals("Pixel 7", UrlManager.GetDeviceModel(false));
			assertEquals(android.os.Build.VERSION.RELEASE, UrlManager.GetSystemOSVersion(true));
			// The device name is expected as the shadowed manufacturer and model joined by one
			// space.
			assertEquals("Google Pixel 7", MainActivity.GetDeviceName());
			assertEquals("1.0(1)", MainActivity.GetAppVersionString());
			// The advertising id arrives late, so this polls up to 100 rounds of 20 ms plus a
			// settle, about two seconds, before checking it.
			for (int i = 0; i < 100 && UrlManager.GetAdvertisingID(false) == null; i++)
			{
				Thread.sleep(20);
				Host.settle();
			}
			assertTrue(UrlManager.GetAdvertisingID(false).length() > 0);

			UrlManager.SendToClipBoard("ID-4711");
			Host.settle();
			ClipboardManager cm = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals("ID-4711", cm.getPrimaryClip().getItemAt(0).getText().toString());
		}
		finally
		{
			// Locale.setDefault is JVM-wide; without this reset the Taiwan locale would leak into
			// later tests.
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void storagePathsSpaceAndRemoval() throws Exception
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			File files = c.get().getFilesDir(), cache = c.get().getCacheDir();
			assertEquals(files.getAbsolutePath(), UrlManager.GetStoragePath());
			assertEquals(cache.getAbsolutePath(), UrlManager.GetCacheDir());
			assertEquals(new File(cache, "images").getAbsolutePath(), UrlManager.GetCachedImageDir());
			// ShadowStatFs takes total, free and available block counts; the space left is
			// expected as the 500 available blocks times the shadow block size, not the 600 free
			// ones.
			ShadowStatFs.registerStats(files, 1000, 600, 500);
			assertEquals(500L * ShadowStatFs.BLOCK_SIZE, UrlManager.GetStorageSpaceLeft());

			// RemoveFile takes a name relative to the files dir: true when it deleted the file,
			// false on the second call once it is gone.
			File save = new File(files, "save.dat");
			assertTrue(save.createNewFile());
			assertTrue(UrlManager.RemoveFile("save.dat"));
			assertFalse(save.exists());
			assertFalse(UrlManager.RemoveFile("save.dat"));
		}
	}

	@Test
	public void exitFinishesAndSkipsRendering()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// One frame is drawn before exit so the renderer is already running; after exit one
			// more frame must not add a second RenderGameNative call.
			Host.frames(1);
			UrlManager.ExitApplication();
			Host.settle();
			assertTrue(c.get().isFinishing());
			Host.draw(1);
			assertEquals(1, Host.heard("RenderGameNative").size());
		}
	}

	@Test
	public void integrityFigures() throws Exception
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// GetS1 is expected to give the package name.
			assertEquals("com.obsavik.food", MainActivity.GetS1());
			// The signature is planted in the mutable package info before GetS2 runs so the shadow
			// package manager hands it out.
			PackageInfo info = shadowOf(c.get().getPackageManager()).getInternalMutablePackageInfo("com.obsavik.food");
			Signature sig = new Signature(new byte[] {1, 2, 3, 4});
			info.signatures = new Signature[] {sig};
			// The expected value is the Base64, with default flags, of the SHA digest of the
			// planted signature's bytes.
			String digest = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(sig.toByteArray()), 0);
			assertEquals(digest, MainActivity.GetS2());
			// the host's APK holds no classes.dex or native-lib, and index 4 is past the list
			assertEquals(0, MainActivity.GetS3(0));
			assertEquals(0, MainActivity.GetS3(4));
		}
	}

	@Test
	public void cloudButtonShowsTheBeanOrNothing()
	{
		// This uses the other package's MainActivity, set up directly, with no Host.launch.
		com.pellanix.bmcloudapp.MainActivity a = Robolectric.setupActivity(com.pellanix.bmcloudapp.MainActivity.class);
		Button b = a.findViewById(R.id.bmcloud_button);
		b.performClick();
		// With BmInIt.bmCloudBean still null, the click must show no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The bean is static and shared by every test in the JVM, so it is cleared in finally even
		// if an assertion fails.
		BmInIt.bmCloudBean = new BmCloudBean("Cloud save", "Your kitchen is saved.");
		try
		{
			b.performClick();
			// getLatestAlertDialog gives the newest dialog, the one this second click must have
			// shown.
			ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("Cloud save", d.getTitle().toString());
			assertEquals("Your kitchen is saved.", d.getMessage().toString());
		}
		finally
		{
			BmInIt.bmCloudBean = null;
		}
	}
}
