package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine (native-lib, not rebuilt): the native methods of
 * com.obsavik.util.GameCenterManager. Each call is recorded and printed by EngineLog; queries answer plainly.
 */
@Implements(className = "com.obsavik.util.GameCenterManager", isInAndroidSdk = false)
public class ShadowGameCenterManager
{
	@Implementation
	protected static boolean IsAchievementCleared(String achievementID)
	{
		EngineLog.hear("IsAchievementCleared", achievementID);
		return false;
	}
}
