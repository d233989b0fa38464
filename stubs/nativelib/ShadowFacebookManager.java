package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine (native-lib, not rebuilt): the native methods of
 * com.obsavik.util.FacebookManager. Each call is recorded and printed by EngineLog; queries answer plainly.
 */
@Implements(className = "com.obsavik.util.FacebookManager", isInAndroidSdk = false)
public class ShadowFacebookManager
{
	@Implementation
	protected static void performLoginCallbackNative(int nErrorCode)
	{
		EngineLog.hear("performLoginCallbackNative", nErrorCode);
	}
}
