package com.obsavik.food;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nativelib.EngineLog;

/**
 * The start: launches the game shell under Robolectric as a device would, draws a few frames and
 * prints what the engine heard. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run()
	{
		Host.launch();
		Host.frames(3);
		Host.settle();
		System.out.println("== the engine heard " + EngineLog.heard().size() + " calls (printed above as native-lib: ...)");
	}
}
