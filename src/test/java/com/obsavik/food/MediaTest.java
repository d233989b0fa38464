/*
 * Checks the asset, font texture, sound effect, music and PCM helpers against Robolectric shadows,
 * with two custom shadows switched on per test through @Config. ShadowShortReadAssets returns at
 * most seven bytes per asset read, so the whole-file and segment checks pass only if the loader
 * keeps reading until it has every byte it asked for. ShadowRateAudioTrack keeps the playback rate
 * so the PCM test can read it back. Several checks reach SoundManager's private statics
 * m_cSEThread, m_cSoundPool and m_cAT by reflection, so renaming those fields breaks these tests.
 * The music test records every MediaPlayer the shadow creates and always inspects the newest one.
 */
package com.obsavik.food;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.obsavik.util.FontManager;
import com.obsavik.util.SoundConstant;
import com.obsavik.util.SoundManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 7-11: assets, text to texture, sound effects, music, PCM playback. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest
{
	/**
	 * A real asset, read both through AssetsManager and straight from the source tree.
	 */
	private static final String FONT = "fonts/BPreplayBold.otf";

	@Test
	@Config(shadows = ShadowShortReadAssets.class)
	public void assetsLoadWholeOrBySegment() throws Exception
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// The path is relative to the working directory, so the test must run from the project
			// root.
			byte[] font = Files.readAllBytes(Paths.get("src/main/assets", FONT));
			assertArrayEquals(font, AssetsManager.LoadFile(FONT));
			// Offset 100 and length 16 must match bytes 100 to 115 of the file; with reads capped
			// at 7 that takes at least three reads.
			assertArrayEquals(Arrays.copyOfRange(font, 100, 116), AssetsManager.LoadFileSegment(FONT, 100, 16));
			// Only 8 bytes remain past this offset but 16 are asked for; a null is expected rather
			// than a short array.
			assertNull(AssetsManager.LoadFileSegment(FONT, font.length - 8, 16));
			// A missing asset gives null, both whole and by segment.
			assertNull(AssetsManager.LoadFile("fonts/none.otf"));
			assertNull(AssetsManager.LoadFileSegment("fonts/none.otf", 0, 1));
		}
	}

	@Test
	public void textBecomesTextureOrNullWhenTooBig()
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// Robolectric's legacy graphics (the only kind on every host) measure but draw no glyphs
			int[] t = FontManager.GetTextureInfo("Hi", 0);
			// The texture array is expected to hold 128 * 128 + 2 = 16386 ints, with its first two
			// entries bounded by 128.
			assertEquals(128 * 128 + 2, t.length);
			assertTrue(t[0] > 0 && t[0] <= 128 && t[1] >= 0 && t[1] <= 128);
			// A string of 200 W characters is expected not to fit, giving null instead of an
			// array.
			assertNull(FontManager.GetTextureInfo(new String(new char[200]).replace('\0', 'W'), 2));
		}
	}

	@Test
	public void soundEffectIsPlayedOnThePool() throws Exception
	{
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// The sound pool is reached by reflection through SoundManager's private static
			// fields.
			Object thread = ReflectionHelpers.getStaticField(SoundManager.class, "m_cSEThread");
			ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(thread, "m_cSoundPool"));
			SoundManager.PlaySE(3, 0.5f);
			// The play may be recorded later, so this polls up to 100 times 20 ms, about two
			// seconds.
			for (int i = 0; i < 100 && !pool.wasResourcePlayed(SoundConstant.se[3]); i++)
			{
				Thread.sleep(20);
			}
			// The 0.5 volume passed to PlaySE must be the left volume of the first recorded
			// playback, with zero tolerance; entry 2 must not have played.
			assertEquals(0.5f, pool.getResourcePlaybacks(SoundConstant.se[3]).get(0).leftVolume, 0);
			assertFalse(pool.wasResourcePlayed(SoundConstant.se[2]));
		}
	}

	@Test
	public void musicPlaysPausesLoopsAndStops()
	{
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer the shadow creates is added here, so the last entry is the player
		// SoundManager is using now.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// CacheBGM is expected to load track 1 and seek to 500 ms without starting it, as the
			// position and IsBGMPlaying checks show.
			SoundManager.CacheBGM(1, 500);
			Host.settle();
			MediaPlayer p = players.get(players.size() - 1);
			assertEquals(bgm(1), shadowOf(p).getDataSource());
			assertEquals(500, p.getCurrentPosition());
			assertFalse(SoundManager.IsBGMPlaying());
			SoundManager.PlayBGM(1, true);
			assertTrue(SoundManager.IsBGMPlaying());
			assertTrue(p.isLooping());
			SoundManager.SetBGMVolume(0.25f);
			assertEquals(0.25f, shadowOf(p).getLeftVolume(), 0);
			// Disabling BGM is expected to turn looping off on the current player.
			SoundManager.EnableBGM(false);
			assertFalse(p.isLooping());
			SoundManager.PauseBGM(true);
			assertFalse(SoundManager.IsBGMPlaying());
			SoundManager.PauseBGM(false);
			assertTrue(SoundManager.IsBGMPlaying());
			// Changing to track 0 must end the old player and create a new one, which is then
			// taken as the newest entry.
			SoundManager.PlayBGM(0, false);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
			p = players.get(players.size() - 1);
			assertEquals(bgm(0), shadowOf(p).getDataSource());
			SoundManager.StopBGM();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
			assertFalse(SoundManager.IsBGMPlaying());
		}
	}

	private static DataSource bgm(int i)
	{
		// The data source each player is expected to get: an android.resource URI built from the
		// package and the resource id in SoundConstant.bgm.
		return DataSource.toDataSource("android.resource://com.obsavik.food/" + SoundConstant.bgm[i]);
	}

	/** Asset reads hand back at most 7 bytes a call, as a compressed asset's stream may. */
	@Implements(AssetManager.class)
	public static class ShadowShortReadAssets extends ShadowArscAssetManager14
	{
		@Implementation
		protected static int nativeAssetRead(long asset, byte[] b, int off, int len) throws IOException
		{
			// Passes the call to the stock native read with len capped at 7, so a caller asking
			// for more must loop.
			return ShadowArscAssetManager10.nativeAssetRead(asset, b, off, Math.min(len, 7));
		}
	}

	/** Keeps the rate a track passes to its native side, which Robolectric's own shadow drops. */
	@Implements(AudioTrack.class)
	public static class ShadowRateAudioTrack extends ShadowAudioTrack
	{
		/**
		 * The last rate set, returned by the getter below.
		 */
		private int rate;

		@Implementation
		protected int native_set_playback_rate(int r)
		{
			rate = r;
			return AudioTrack.SUCCESS;
		}

		@Implementation
		protected int native_get_playback_rate()
		{
			return rate;
		}
	}

	@Test
	@Config(shadows = ShadowRateAudioTrack.class)
	public void pcmBufferPlaysAndStops()
	{
		List<byte[]> written = new ArrayList<>();
		// The data listener is static in the shadow, so it is removed in finally or it would keep
		// collecting writes from later tests.
		ShadowAudioTrack.OnAudioDataWrittenListener l = (t, data, f) -> written.add(data);
		ShadowAudioTrack.addAudioDataListener(l);
		try (ActivityController<MainActivity> c = Host.launch())
		{
			// One non-zero byte makes the written buffer distinguishable from an array that was
			// never filled.
			byte[] pcm = new byte[4410];
			pcm[7] = 9;
			SoundManager.PlayBuffer(pcm, 0.5f);
			AudioTrack t = ReflectionHelpers.getStaticField(SoundManager.class, "m_cAT");
			assertEquals(AudioTrack.PLAYSTATE_PLAYING, t.getPlayState());
			assertArrayEquals(pcm, written.get(0));
			// PlayBuffer is expected to set 22050; the value is only readable because
			// ShadowRateAudioTrack keeps it.
			assertEquals(22050, t.getPlaybackRate());
			SoundManager.StopBuffer();
			// StopBuffer is expected to release the track, leaving it uninitialized rather than
			// just stopped.
			assertEquals(AudioTrack.STATE_UNINITIALIZED, t.getState());
		}
		finally
		{
			ShadowAudioTrack.removeAudioDataListener(l);
		}
	}
}
