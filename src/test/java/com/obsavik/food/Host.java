package com.obsavik.food;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nativelib.EngineLog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, as a device would do it: media known to the host, the billing stand-in bound,
 * MainActivity launched, the renderer driven as the GL thread would drive it, and what the engine
 * heard read back.
 */
public final class Host
{
	private Host() {}

	public static ActivityController<MainActivity> launch()
	{
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	public static ActivityController<MainActivity> launch(Intent cIntent)
	{
		EngineLog.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		bindBilling(new BillingServiceStandIn());
		cIntent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, cIntent).setup();
	}

	/** Binds the store's billing service stand-in for IabHelper's bind intent. */
	public static void bindBilling(BillingServiceStandIn cService)
	{
		Intent cBind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		cBind.setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				cBind, new ComponentName("com.android.vending", "InAppBillingService"), cService);
	}

	/** Surface created and sized, then n frames drawn, as the GL thread would. */
	public static void frames(int n)
	{
		OpenGLRenderer cRenderer = MainActivity.GetRenderer();
		cRenderer.onSurfaceCreated(null, null);
		cRenderer.onSurfaceChanged(null, 1920, 1080);
		draw(n);
	}

	public static void draw(int n)
	{
		for (int i = 0; i < n; i++)
		{
			MainActivity.GetRenderer().onDrawFrame(null);
		}
	}

	/** Lets the host run: main looper idled and GL-thread events drained, until both are quiet. */
	public static void settle()
	{
		for (int i = 0; i < 3; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			drainGL();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void drainGL()
	{
		if (MainActivity.GetView() == null)
		{
			return;
		}
		CountDownLatch cDone = new CountDownLatch(1);
		MainActivity.runOnGLThread(cDone::countDown);
		try
		{
			cDone.await(5, TimeUnit.SECONDS);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Every call the engine heard with that name, oldest first. */
	public static List<EngineLog.Call> heard(String name)
	{
		List<EngineLog.Call> aCalls = new ArrayList<>();
		for (EngineLog.Call cCall : EngineLog.heard())
		{
			if (cCall.name.equals(name))
			{
				aCalls.add(cCall);
			}
		}
		return aCalls;
	}

	/** The last call heard with that name, or null. */
	public static EngineLog.Call last(String name)
	{
		List<EngineLog.Call> aCalls = heard(name);
		return aCalls.isEmpty() ? null : aCalls.get(aCalls.size() - 1);
	}

	/**
	 * Lets the host run (settle, again and again) until done says so, for 10 s at most, as work on
	 * background threads (AsyncTask, Volley, billing) comes back to the main looper; whether it did.
	 */
	public static boolean until(java.util.function.BooleanSupplier cDone)
	{
		long lEnd = System.currentTimeMillis() + 10000;
		while (!cDone.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd)
			{
				return false;
			}
			settle();
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		return true;
	}

	/** Lets the host run until the engine has heard n calls of that name (see until); those calls. */
	public static List<EngineLog.Call> await(String name, int n)
	{
		until(() -> heard(name).size() >= n);
		return heard(name);
	}
}
