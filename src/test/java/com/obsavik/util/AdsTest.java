/*
 * Drives AdmobManager's static entry points for interstitials, rewarded video and native ads, and
 * checks what the engine hears back in EngineLog, keeping only calls whose name starts with
 * "OnAdMob". Each test gets a new MainActivity from launch and tears it down in close. Tests that
 * compare exact call lists clear EngineLog first, so only their own callbacks count. The native-ad
 * test reads AdmobManager's m_cCurrentAd and the view tree to check where the ad is placed and
 * that it is removed. Out-of-range indexes must leave no callback and no current ad.
 */
package com.obsavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obsavik.food.Host;
import com.obsavik.food.MainActivity;
import com.obsavik.food.R;

import java.util.ArrayList;
import java.util.List;

import nativelib.EngineLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 23-25: AdMob interstitials, rewarded video and native ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	/**
	 * The activity launched before each test; close walks it through pause, stop and destroy, so
	 * the next test starts from a new activity.
	 */
	ActivityController<MainActivity> m_cHost;

	@Before
	public void launch()
	{
		m_cHost = Host.launch();
		// Settling after launch lets start-up work run before a test reads state;
		// rewardedVideoPlaysToReward expects a video to be ready without requesting one.
		Host.settle();
	}

	@After
	public void close()
	{
		m_cHost.pause().stop().destroy();
	}

	/** The engine's calls of the ad callbacks, in order, as "Name(args)". */
	static List<String> adCalls()
	{
		// The list keeps the order of EngineLog.heard(), so assertEquals on it checks the sequence
		// as well as the content.
		List<String> aCalls = new ArrayList<>();
		for (EngineLog.Call c : EngineLog.heard())
		{
			if (c.name.startsWith("OnAdMob"))
			{
				aCalls.add(c.toString());
			}
		}
		return aCalls;
	}

	@Test
	public void interstitialLoadsShowsAndCloses()
	{
		// Clearing first keeps callbacks from start-up out of the expected list of four.
		EngineLog.clear();
		AdmobManager.RequestInterstitialStatic(2);
		Host.settle();
		assertTrue(AdmobManager.IsInterstitialReadyStatic(2));
		AdmobManager.DisplayInterstitialStatic(2);
		Host.settle();
		// closing uses the ad up and loads the next one
		assertEquals(List.of("OnAdMobInterstitialLoadNative(2)", "OnAdMobInterstitialShowNative(2)",
				"OnAdMobInterstitialCloseNative(2)", "OnAdMobInterstitialLoadNative(2)"), adCalls());
	}

	@Test
	public void rewardedVideoPlaysToReward()
	{
		EngineLog.clear();
		// No request comes before this check, so a video must already be loaded after launch; the
		// last assertion shows one is ready again after it closes.
		assertTrue(AdmobManager.IsVideoReadyStatic(0));
		AdmobManager.DisplayVideoStatic(0);
		Host.settle();
		assertEquals(List.of("OnAdMobVideoStartedNative()", "OnAdMobVideoRewardedNative()", "OnAdMobVideoClosedNative()"), adCalls());
		assertTrue(AdmobManager.IsVideoReadyStatic(0));
	}

	@Test
	public void nativeAdsShownAtRatiosThenRemoved()
	{
		AdmobManager.RequestNativeAdsStatic(2);
		// Each of the two calls carries the ad index, an int array and two ints; args[0] equals i
		// + 1, so the indexes run 1 and 2.
		List<EngineLog.Call> aAds = Host.await("OnReceiveNativeAdNative", 2);
		for (int i = 0; i < 2; i++)
		{
			Object[] aArgs = aAds.get(i).args;
			assertEquals(i + 1, aArgs[0]);
			assertEquals(128, aArgs[2]);
			assertEquals(128, aArgs[3]);
			// 128 * 128 - 1 = 16383 is the last element of a 128 × 128 array, so this checks the
			// array is full length and holds the expected value at its end.
			assertEquals(0xFF3366CC, ((int[]) aArgs[1])[128 * 128 - 1]);
		}
		MainActivity cActivity = m_cHost.get();
		Point cSize = new Point();
		cActivity.getWindowManager().getDefaultDisplay().getRealSize(cSize);

		// The arguments are the ad index, then x, y, width and height as fractions of the real
		// display size; on a 480 × 800 display this expects leftMargin 120, topMargin 400, width
		// 240 and height 200, each truncated by the int cast.
		AdmobManager.ShowNativeAdStatic(1, 0.25f, 0.5f, 0.5f, 0.25f);
		Host.settle();
		View cFirst = AdmobManager.GetInstance().m_cCurrentAd;
		assertTrue(cFirst instanceof NativeAppInstallAdView);
		assertEquals("App install ad 1", ((TextView) cFirst.findViewById(R.id.appinstall_headline)).getText().toString());
		// A root of the decor view proves the ad was attached inside the activity's window.
		assertSame(cActivity.getWindow().getDecorView(), cFirst.getRootView());
		RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) cFirst.getLayoutParams();
		assertEquals((int) (0.25f * cSize.x), cParams.leftMargin);
		assertEquals((int) (0.5f * cSize.y), cParams.topMargin);
		assertEquals((int) (0.5f * cSize.x), cParams.width);
		assertEquals((int) (0.25f * cSize.y), cParams.height);

		// Showing a second ad must replace the first: the first loses its parent and the overlay
		// holds exactly one child.
		AdmobManager.ShowNativeAdStatic(2, 0f, 0f, 0.3f, 0.3f);
		Host.settle();
		View cSecond = AdmobManager.GetInstance().m_cCurrentAd;
		assertTrue(cSecond instanceof NativeContentAdView);
		assertNull(cFirst.getParent());
		ViewGroup cOverlay = (ViewGroup) cSecond.getParent();
		assertEquals(1, cOverlay.getChildCount());

		AdmobManager.HideNativeAdStatic();
		Host.settle();
		assertNull(cSecond.getParent());
		assertEquals(0, cOverlay.getChildCount());
	}

	@Test
	public void adIndexOutOfRangeIsIgnored()
	{
		EngineLog.clear();
		// Index 8 for interstitials and 3 for native ads are out of range; neither may produce a
		// callback or set a current ad.
		AdmobManager.RequestInterstitialStatic(8);
		AdmobManager.DisplayInterstitialStatic(8);
		AdmobManager.ShowNativeAdStatic(3, 0f, 0f, 1f, 1f);
		Host.settle();
		assertFalse(AdmobManager.IsInterstitialReadyStatic(8));
		assertEquals(List.of(), adCalls());
		assertNull(AdmobManager.GetInstance().m_cCurrentAd);
	}
}
