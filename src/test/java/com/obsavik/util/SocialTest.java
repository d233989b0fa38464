/*
 * Checks FacebookManager, GameCenterManager, RemoteConfigManager and AnalyticsManager. Results are
 * read through ShadowActivity, through engine callbacks via Host, and through the event lists that
 * AppEventsLogger and FirebaseAnalytics expose. Leaderboard scores are read from a private field
 * by reflection. Each test launches and settles a new MainActivity and destroys it afterwards.
 * Facebook login completes only after the test feeds RESULT_OK back to the activity that login
 * started.
 */
package com.obsavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsavik.food.Host;
import com.obsavik.food.MainActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import nativelib.EngineLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 26-29: Facebook, Play Games, remote config, analytics. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest
{
	ActivityController<MainActivity> m_cHost;

	@Before
	public void launch()
	{
		m_cHost = Host.launch();
		Host.settle();
	}

	@After
	public void close()
	{
		m_cHost.pause().stop().destroy();
	}

	@Test
	public void facebookLogsInAndOut()
	{
		assertFalse(FacebookManager.IsLoggedIn());
		FacebookManager.Login();
		ShadowActivity cShadow = shadowOf(m_cHost.get());
		// Login starts an activity for a result; answering it with RESULT_OK and null data is what
		// leads to performLoginCallbackNative with 200.
		cShadow.receiveResult(cShadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals(200, Host.await("performLoginCallbackNative", 1).get(0).args[0]);
		assertTrue(FacebookManager.IsLoggedIn());
		assertFalse(FacebookManager.GetTokenString().isEmpty());
		assertTrue(FacebookManager.GetUserID().startsWith("local-"));

		// FB_TUTORIAL_EVENT_STRING is logged as "fb_mobile_tutorial_completion" with no
		// parameters, while other names pass through unchanged and a non-null value goes under the
		// key "value".
		FacebookManager.LogEvent("FB_TUTORIAL_EVENT_STRING", null);
		FacebookManager.LogEvent("level_up", "3");
		List<AppEventsLogger.Event> aEvents = AppEventsLogger.getLoggedEvents();
		// The two newest entries are taken from the end of the list, since other events may have
		// been logged before.
		AppEventsLogger.Event cTutorial = aEvents.get(aEvents.size() - 2), cLevel = aEvents.get(aEvents.size() - 1);
		assertEquals("fb_mobile_tutorial_completion", cTutorial.name);
		assertNull(cTutorial.parameters);
		assertEquals("level_up", cLevel.name);
		assertEquals("3", cLevel.parameters.getString("value"));

		FacebookManager.Logout();
		assertFalse(FacebookManager.IsLoggedIn());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void playGamesSignsInAndKeepsProgress() throws Exception
	{
		// signed in on start, so the screens open at once
		ShadowActivity cShadow = shadowOf(m_cHost.get());
		// true opens achievements and false opens leaderboards; both use request code 4115.
		GameCenterManager.DisplayGPGSUI(true);
		Host.settle();
		ShadowActivity.IntentForResult cUi = cShadow.getNextStartedActivityForResult();
		assertEquals(4115, cUi.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", cUi.intent.getAction());
		GameCenterManager.DisplayGPGSUI(false);
		Host.settle();
		cUi = cShadow.getNextStartedActivityForResult();
		assertEquals(4115, cUi.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", cUi.intent.getAction());

		GameCenterManager.UnlockAchievement("ach_unlocked");
		GameCenterManager.IncrementAchievement("ach_stepped", 2);
		GameCenterManager.UpdateScore(100000, 90000);
		// Clearing after the unlock, increment and score updates means only LoadAchievements'
		// calls are counted.
		EngineLog.clear();
		GameCenterManager.LoadAchievements();
		Host.settle();
		// only the achievement still locked is offered to the engine for unlocking
		assertEquals(1, Host.heard("IsAchievementCleared").size());
		assertEquals("ach_stepped", Host.last("IsAchievementCleared").args[0]);

		// The leaderboard object keeps best scores in a private map of maps; the first inner map
		// must hold both scores under their leaderboard ids.
		Field cScores = Games.Leaderboards.getClass().getDeclaredField("mBestScores");
		cScores.setAccessible(true);
		Map<String, Long> cBest = ((Map<String, Map<String, Long>>) cScores.get(Games.Leaderboards)).values().iterator().next();
		assertEquals(Long.valueOf(100000), cBest.get("CgkIt6Go_b0SEAIQDw"));
		assertEquals(Long.valueOf(90000), cBest.get("CgkIt6Go_b0SEAIQEA"));
	}

	@Test
	public void remoteConfigValueAndFetch()
	{
		// A missing key reads as 0, while config_version reads as 1.
		assertEquals(1, RemoteConfigManager.GetValueStatic("config_version"));
		assertEquals(0, RemoteConfigManager.GetValueStatic("no_such_key"));
		RemoteConfigManager.FetchValuesStatic();
		// The settle after await lets any second callback arrive too, so the count of one below is
		// meaningful.
		Host.await("OnRemoteConfigValuesFetchedNative", 1);
		Host.settle();
		// one fetch, one outcome; a fetch that brings nothing new has nothing to activate
		assertEquals(1, Host.heard("OnRemoteConfigValuesFetchedNative").size());
		assertEquals(false, Host.last("OnRemoteConfigValuesFetchedNative").args[0]);
	}

	@Test
	public void remoteConfigBeforeInitializeAnswersNothing() throws Exception
	{
		// A new instance made through the private constructor and never initialised: GetValue
		// answers 0 even for config_version, and FetchValues produces no callback.
		Constructor<RemoteConfigManager> cNew = RemoteConfigManager.class.getDeclaredConstructor();
		cNew.setAccessible(true);
		RemoteConfigManager cFresh = cNew.newInstance();
		assertEquals(0, cFresh.GetValue("config_version"));
		cFresh.FetchValues();
		Host.settle();
		assertTrue(Host.heard("OnRemoteConfigValuesFetchedNative").isEmpty());
	}

	@Test
	public void analyticsEventLoggedWithItsParameter()
	{
		List<FirebaseAnalytics.LoggedEvent> aEvents = FirebaseAnalytics.getInstance(m_cHost.get()).getLoggedEvents();
		// Clearing the shared list makes indexes 0 and 1 refer to this test's two events.
		aEvents.clear();
		AnalyticsManager.LogEventStatic("level_up", "level", "3");
		// A null value must give an event with null params, not an empty bundle, while a non-null
		// value gives a bundle with exactly one key.
		AnalyticsManager.LogEventStatic("shop_open", "item", null);
		assertEquals(2, aEvents.size());
		assertEquals("level_up", aEvents.get(0).getName());
		assertEquals("3", aEvents.get(0).getParams().getString("level"));
		assertEquals(1, aEvents.get(0).getParams().size());
		assertEquals("shop_open", aEvents.get(1).getName());
		assertNull(aEvents.get(1).getParams());
	}
}
