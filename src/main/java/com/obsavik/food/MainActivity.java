/*
 * Hosts the game: onCreate wires up the platform managers, builds a GLSurfaceView driven by
 * OpenGLRenderer, reports the landscape screen size and notch to NativeMain, initializes the
 * native library and forwards the launch intent's redirect extras to the renderer. Lifecycle
 * callbacks pause and resume sound, the GL view and native code, while touch and back-key events
 * go to NativeMain. Shared state sits in static fields reached through static getters; onDestroy
 * releases the managers and nulls the activity, view and renderer, so getter results must be
 * null-checked. A battery receiver keeps a low-battery flag that changes what the back key does.
 */
package com.obsavik.food;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.obsavik.util.AWSManager;
import com.obsavik.util.ActivityCode;
import com.obsavik.util.AdmobManager;
import com.obsavik.util.AnalyticsManager;
import com.obsavik.util.FacebookManager;
import com.obsavik.util.FontManager;
import com.obsavik.util.GameCenterManager;
import com.obsavik.util.HLLog;
import com.obsavik.util.HLNotificationsManager;
import com.obsavik.util.HttpManager;
import com.obsavik.util.IAPManager;
import com.obsavik.util.NativeMain;
import com.obsavik.util.PhotoManager;
import com.obsavik.util.RemoteConfigManager;
import com.obsavik.util.SoundManager;
import com.obsavik.util.TextInputManager;
import com.obsavik.util.UrlManager;
import com.obsavik.util.aws.AmazonManager;

import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MainActivity extends Activity
{    
	//******************************************
	// Main activity static members
	//******************************************
	private static MainActivity s_cActivity; 
	
	//******************************************
	// OpenGL members
	//******************************************
	static GLSurfaceView s_cView;
	static OpenGLRenderer s_cRenderer;

	/**
	 * Set true by onDestroy, SkipRendering and the low-battery back key, and false again by
	 * onCreate, onStart and onResume; this class only writes it.
	 */
	static boolean s_bSkipAnythingRenderRelated = false;
	/**
	 * Written by m_BatInfoReceiver and read by onKeyDown through IsLowBattery.
	 */
	private static boolean s_bIsLowBattery = false;
	/**
	 * Starts true, so IsAppPaused reports paused until the first onResume; onPause and onStop set
	 * it back.
	 */
	private static boolean s_bIsPaused = true;
	/**
	 * True only between onResume and the following onPause.
	 */
	private static boolean s_bIsActive = false;

	static 
	{
		// Runs once when the class is loaded, so the library is in place before onCreate makes its
		// NativeMain calls.
		System.loadLibrary("native-lib");
	}
	
	/**
	 * Applies the flags to the GL view, not the decor view, so it only works after onCreate has
	 * created s_cView; with a null view the exception is caught and merely logged.
	 */
	public static void SetImmersiveMode()
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				s_cView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				);
			}
		}
		catch(Exception cEx)
		{
			HLLog.v("error setting immersive mode:"+ cEx.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stored first so static helpers such as CheckDimensions and DisplayDialog can reach the
		// activity during the rest of onCreate.
		s_cActivity = this;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		//********************************************************
		//1. Internal storage path and AWS
		//********************************************************
		String cFilePath = this.getFilesDir().getAbsolutePath();
		NativeMain.SetInternalStoragePath(cFilePath);
		AWSManager.InitializeStatic();
		AWSManager.SetFilePath(cFilePath);
		AmazonManager.Initialize(this);
		// The field initializer has already set the receiver, so it is registered on every create;
		// the battery broadcast is sticky, so registering delivers the current state at once and
		// sets s_bIsLowBattery before any key press.
		if (m_BatInfoReceiver != null)
		{
			this.registerReceiver(this.m_BatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		//********************************************************
		//2. API Manager (http) initialize
		//********************************************************
		HttpManager.OnCreate(this);
		UrlManager.FetchAndCacheAdvertisingID();

		//********************************************************
		//3. Initialize game center
		//********************************************************
		GameCenterManager.Initialize(this);

		//********************************************************
		//4. Initialize facebook manager
		//********************************************************
		FacebookManager.initialise();

		// These three managers get the activity before the GL view and renderer exist, so asset,
		// font and sound access is ready when rendering starts.
		AssetsManager.InitAssets(this);
		FontManager.Initialize(this);
		SoundManager.Initialize(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Set the window to hide navigation bar and extend to full screen below the notch.
			final View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(getSystemUiVisibility());

			decorView.setOnSystemUiVisibilityChangeListener
					(new View.OnSystemUiVisibilityChangeListener()
					{
						@Override
						public void onSystemUiVisibilityChange(int visibility)
						{
							HLLog.v("Current height: "+ decorView.getHeight());

							// System bars showing or hiding can change the window insets, so the
							// resolution and notch size are sent to native code again.
							CheckDimensions();
						}
					});
		}

		//********************************************************
		//5. Native renderer + GLView as default OpenGL surface
		//********************************************************
		Context cContext = this.getApplicationContext();
		s_cView = new GLSurfaceView(cContext);
		// Asks for an OpenGL ES 2 context with 8 bits per RGBA channel, a 16-bit depth buffer and
		// no stencil buffer; the renderer must be set after these choices.
		s_cView.setEGLContextClientVersion(2);
		s_cView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		s_cRenderer = new OpenGLRenderer();
		s_cView.setRenderer(s_cRenderer); 

		setContentView(s_cView);
		s_bSkipAnythingRenderRelated = false;

		//********************************************************
		//6. Setup fullscreen
		//********************************************************
		SetImmersiveMode();

		//********************************************************
		//7. IAP
		//********************************************************
		IAPManager.initIapXBridge(this);
		
		//********************************************************
		//8. Admob
		//********************************************************
		AdmobManager.InitializeStatic();
		
		//********************************************************
		//9. Remote Config
		//********************************************************
		RemoteConfigManager.InitializeStatic();
		
		//********************************************************
		//10. Analytics
		//********************************************************
		AnalyticsManager.InitializeStatic();
		
		//********************************************************
		//11. Current resolution
		//********************************************************
		CheckDimensions();
		
		//********************************************************
		//12. Initialize C++ based library
		//********************************************************
		NativeMain.InitializeNative();
		
		//********************************************************
		//13. Custom actions - deep link
		//********************************************************
		Intent cIntent = getIntent();
		// The launch intent takes the same path as later intents; s_cRenderer is created above,
		// which onNewIntent requires before it forwards anything.
		if (cIntent != null) {
			onNewIntent(cIntent);
		}

		//********************************************************
		//Extend the content into the display cutout area.
		//********************************************************
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			// On Android P and later the window is laid out into the short-edge notch area, which
			// is why CheckDimensions measures the cutout.
			WindowManager.LayoutParams cLayoutParams = getWindow().getAttributes();
			cLayoutParams.layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(cLayoutParams);
		}
	}

	/**
	 * Before KitKat only low-profile (dimmed bars) is available, so it is the fallback; onCreate
	 * and onWindowFocusChanged apply the full set to the decor view.
	 */
	public static int getSystemUiVisibility()
	{
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				? (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
				: View.SYSTEM_UI_FLAG_LOW_PROFILE;
	}

	public static MainActivity GetActivity()
	{		
		return s_cActivity;
	}
	
	public static OpenGLRenderer GetRenderer() { return s_cRenderer; }
	
	public static boolean IsAppPaused() { return s_bIsPaused; }
	
	public static boolean IsLowBattery(){return s_bIsLowBattery;}

	public static boolean IsActive() { return s_bIsActive; }

	/**
	 * Queues r on the GL rendering thread; when the view is null, for example after onDestroy, the
	 * runnable is dropped without running.
	 */
	public static void runOnGLThread(Runnable r) { if (s_cView != null) { s_cView.queueEvent(r); } }

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// If hasFocus is true, that means the display is visible, and we should set the window to
		// hide navigation bar and extend to full screen below the notch.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && hasFocus)
		{
			// The system clears immersive flags when focus leaves the window, so they are
			// reapplied each time focus returns.
			getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
		}
	}

	/**
	 * Sends native code the resolution with width as the larger side, then on Android P and later
	 * the widest notch extent along that width; it returns early when no activity exists.
	 */
	public static void CheckDimensions()
	{
		if (s_cActivity == null)
		{
			return;
		}

		DisplayMetrics cDisplayMetrics = new DisplayMetrics();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// getRealMetrics includes the area under the system bars, giving the full panel size
			// rather than the usable area.
			s_cActivity.getWindowManager().getDefaultDisplay().getRealMetrics(cDisplayMetrics);
		}
		else
		{
			s_cActivity.getWindowManager().getDefaultDisplay().getMetrics(cDisplayMetrics);
		}

		int iW = cDisplayMetrics.widthPixels;
		int iH = cDisplayMetrics.heightPixels;

		// Always treat the screen as landscape: the width is the larger side.
		if (cDisplayMetrics.widthPixels<cDisplayMetrics.heightPixels)
		{
			// Swaps the values without a temporary: with 1080x2340, iW becomes 3420, iH becomes
			// 3420-2340=1080 and iW becomes 3420-1080=2340.
			iW = iW+iH;
			iH = iW-iH;
			iW = iW-iH;
		}

		NativeMain.SetScreenResolution(iW, iH);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			// Find out the size of the notch (display cutout).
			View cView = s_cActivity.getWindow().getDecorView();
			WindowInsets cWindowInsets = cView.getRootWindowInsets();
			if (cWindowInsets != null)
			{
				DisplayCutout cDisplayCutout = cWindowInsets.getDisplayCutout();
				if (cDisplayCutout != null)
				{
					List<Rect> aBoundingRects = cDisplayCutout.getBoundingRects();
					int iMaxCutoutSize = 0;
					// A cutout whose left and right both pass the middle of the width counts as
					// sitting on the right side.
					int iThreshold = iW >> 1;

					for (Rect cRect : aBoundingRects)
					{
						// A left-side cutout is measured from the left edge by its right
						// coordinate, a right-side one from the right edge. With iW 2340, a rect
						// from 2250 to 2340 gives 90 and a rect from 0 to 80 gives 80.
						int iCutoutWidth = cRect.right;
						if ((cRect.left > iThreshold) && (cRect.right > iThreshold))
						{
							iCutoutWidth = iW - cRect.left;
						}
						if (iMaxCutoutSize < iCutoutWidth)
						{
							iMaxCutoutSize = iCutoutWidth;
						}
					}

					// Only the largest extent is sent; an empty list of rects sends 0.
					NativeMain.SetDisplayCutoutSizeNative(iMaxCutoutSize);
				}
			}
		}

	}
	
	@Override
	public void onNewIntent(Intent cIntent){
		// Extras are forwarded only once the renderer exists, so an intent arriving before
		// onCreate builds it is dropped. One non-null extra is enough, and the missing ones are
		// passed as null.
		if (cIntent != null
				&& s_cRenderer != null) {
			String cHost = cIntent.getStringExtra(RedirectActivity.KEY_HOST);
			String cAction = cIntent.getStringExtra(RedirectActivity.KEY_ACTION);
			String cQuery = cIntent.getStringExtra(RedirectActivity.KEY_QUERY);
			if (cHost != null
					|| cAction != null
					|| cQuery != null){
				s_cRenderer.setRedirectParam(cHost, cAction, cQuery);
			}
		}

	}

	@Override
	protected void onStart()
	{
		HLLog.d("MainActivity.onStart");
	    super.onStart();

	    GameCenterManager.onActivityStart(this);
		// Cleared so rendering work resumes after onStop when the activity becomes visible again.
		s_bSkipAnythingRenderRelated = false;
	  }

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onResume()
	{
		HLLog.d("MainActivity.onResume");
	    super.onResume();
	    SoundManager.OnResumeApp();
	    HLNotificationsManager.ClearAllNotification();
		NativeMain.OnResume();
		s_bIsPaused = false;

		if (s_cView != null)
		{
			// Restarts the GL render thread that onPause stopped; the two calls must stay paired.
			s_cView.onResume();
			// The GL view gets low-profile flags here, while the decor view keeps the immersive
			// flags that onWindowFocusChanged reapplies.
			s_cView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		
		s_bSkipAnythingRenderRelated = false;
		s_bIsActive = true;
	}

	@Override
	protected void onPause()
	{
		HLLog.d("MainActivity.onPause");
	    super.onPause();
		SoundManager.OnPauseApp();

		// Marked paused before the GL view and native code pause, so IsAppPaused already reports
		// true while they shut down.
		s_bIsPaused = true;

		if (s_cView != null)
		{
			s_cView.onPause();
		}

		NativeMain.OnPause();
		
		s_bIsActive = false;
	}
	
	  @Override
	  protected void onStop()
	  {
		HLLog.d("MainActivity.onStop");
	    super.onStop();
	    GameCenterManager.onActivityStop();
		s_bIsPaused = true;

	  }

	@Override
	protected void onDestroy()
	{
		HLLog.d("MainActivity.onDestroy");
		// Set before the managers and native code are released below.
		s_bSkipAnythingRenderRelated = true;
		if (m_BatInfoReceiver != null) {
			// Nulled after unregistering so the receiver is never unregistered a second time.
			this.unregisterReceiver(m_BatInfoReceiver);
			m_BatInfoReceiver = null;
		}
		
		//Release Admob
		AdmobManager.GetInstance().OnDestroy();
		
		GameCenterManager.Release();
		NativeMain.Release();
		SoundManager.Release();
		IAPManager.Release();
		TextInputManager.onDestroy();

		// After these assignments the static getters return null, runOnGLThread drops work and
		// CheckDimensions and DisplayDialog return early.
		s_cActivity = null;
		s_cRenderer = null;
		s_cView = null;

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent cEvent) 
	{
		if(iKeyCode == KeyEvent.KEYCODE_BACK)
		{
			// With low battery the back key closes the activity directly instead of going to
			// native code; returning true in both cases stops the system's default back handling.
			if (IsLowBattery()) {
				s_bSkipAnythingRenderRelated = true;
				finish();
			} else 
				NativeMain.OnBackPressed();
			return true;
		}
		else
		{			
			return super.onKeyDown(iKeyCode, cEvent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent cEvent) 
	{
		//Handle multitouch
		int iAction = cEvent.getActionMasked();
		// For down and up events, this index is the pointer that changed. Move events carry every
		// pointer, so each one is reported below. Native code receives the pointer's id, which
		// stays the same while the touch lasts; its index shifts when an earlier pointer lifts.
		int iIndex = cEvent.getActionIndex();
		int iId = cEvent.getPointerId(iIndex);
		float fX = cEvent.getX(iIndex);
		float fY = cEvent.getY(iIndex);

		// The first finger and any further fingers both start a touch, and the last finger and an
		// earlier one lifting both end it, so native code sees one begin and one end per pointer
		// id.
		switch (iAction) {  
			case MotionEvent.ACTION_DOWN:
				NativeMain.OnTouchBegin(iId, fX, fY);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				NativeMain.OnTouchBegin(iId, fX, fY);
				break;
			case MotionEvent.ACTION_UP:
				NativeMain.OnTouchEnd(iId, fX, fY);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				NativeMain.OnTouchEnd(iId, fX, fY);
				break;
			case MotionEvent.ACTION_MOVE:
				int iPointerCount = cEvent.getPointerCount();
				for (int  i = 0; i < iPointerCount; i++){
					fX = cEvent.getX(i);
					fY = cEvent.getY(i);
					NativeMain.OnTouchMove(cEvent.getPointerId(i), fX, fY);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				  // Cancel is sent without a pointer id or position.
				  NativeMain.OnTouchCancel();
	          break;  
		}
		// Every event is consumed, including action types the switch ignores, so the view keeps
		// receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * If the model string already begins with the manufacturer string, the model is returned
	 * alone; otherwise the two are joined with a space. startsWith is case-sensitive, so a
	 * difference in case gives the joined form.
	 */
	public static String GetDeviceName() 
	{
	  String cManufacturer = Build.MANUFACTURER;
	  String cModel = Build.MODEL;
	  if (cModel.startsWith(cManufacturer)) {
	    return cModel;
	  } else {
		  cModel = cManufacturer + " " + cModel;
	    return cModel;
	  }
	}
	
	/**
	 * szTitle is not used; only the message is shown, as a long toast on the UI thread. The null
	 * check is repeated inside the runnable because the activity can be destroyed between posting
	 * and running.
	 */
	static void DisplayDialog(final String szTitle, final String szMsg)
	{
		
		if (s_cActivity == null) return;
		
		s_cActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{				
				if (s_cActivity == null) return;
	      Toast toast = Toast.makeText(s_cActivity.getApplicationContext(), szMsg, Toast.LENGTH_LONG);
	      toast.show();				
	      return;
			}
		});
	}
  
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);	    
		GameCenterManager.onActivityResult(requestCode, resultCode, data);
		
		// IAPManager's results stop here and reach neither PhotoManager nor FacebookManager.
		// GameCenterManager sees every result.
		if (requestCode == ActivityCode.IAPManager) {
    		IAPManager.onActivityResult(requestCode, resultCode, data);    		
    		return;
    	}
		
		if (requestCode == ActivityCode.PhotoManager) {
			PhotoManager.onActivityResult(requestCode, resultCode, data);
		}
		// FacebookManager receives every non-IAP request code, including PhotoManager's.
		FacebookManager.onActivityResult(requestCode, resultCode, data);		
	}

	public static GLSurfaceView GetView() { return s_cView; } 
	/**
	 * Formats the version as name followed by code in parentheses, e.g. name 2.3 with code 45
	 * gives 2.3(45); with no activity or when the lookup throws it returns 1.0.0.
	 */
	public static String GetAppVersionString()
	{
		if (s_cActivity == null)
		{
			return "1.0.0";
		}

		try
		{
			PackageInfo cPackageInfo = s_cActivity.getPackageManager()
					.getPackageInfo(s_cActivity.getPackageName(), 0);

			return cPackageInfo.versionName +"("+ cPackageInfo.versionCode +")";
		}
		catch (Exception e)
		{
			return "1.0.0";
		}
	}

	public static String GetS1()
	{
		if (s_cActivity == null)
		{
			return null;
		}

		return s_cActivity.getApplicationInfo().packageName;
	}

	/**
	 * Hashes the first signing certificate with the JDK "SHA" digest and encodes it with Base64
	 * flag 0 (DEFAULT), which wraps lines and ends with a newline. It returns null with no
	 * activity, no signatures or any exception.
	 */
	public static String GetS2()
	{
		if (s_cActivity == null)
		{
			return null;
		}

		try
		{
			PackageInfo info = s_cActivity.getPackageManager().getPackageInfo(
					s_cActivity.getApplicationInfo().packageName, PackageManager.GET_SIGNATURES);

			Signature[] pSignatures = info.signatures;

			if (pSignatures.length > 0)
			{
				Signature cSignature = pSignatures[0];
				MessageDigest cMD = MessageDigest.getInstance("SHA");
				cMD.update(cSignature.toByteArray());

				return Base64.encodeToString(cMD.digest(), 0);
			}
		}
		catch (Exception e)
		{
		}

		return null;
	}

	/**
	 * Returns the CRC-32 that the installed package's zip directory stores for one of four fixed
	 * entries. An index past the end gives 0 directly; a negative index or an entry missing from
	 * the package throws inside the try and also gives 0.
	 */
	public static long GetS3(int iIndex)
	{
		if (s_cActivity == null)
		{
			return 0;
		}

		String[] paCheckList =
				{
						"classes.dex",
						"lib/arm64-v8a/libnative-lib.so",
						"lib/armeabi-v7a/libnative-lib.so",
						"lib/armeabi/libnative-lib.so"
				};

		if (iIndex >= paCheckList.length)
		{
			return 0;
		}

		try
		{
			ZipFile zipFile = new ZipFile(s_cActivity.getPackageCodePath());
			ZipEntry ze = zipFile.getEntry(paCheckList[iIndex]);
			long checksum = ze.getCrc();

			zipFile.close();

			return checksum;
		}
		catch (Exception e)
		{
		}

		return 0;
	}

	/**
	 * A missing level extra reads as 0. Level 9 while discharging sets the flag; level 9 while
	 * charging or full, or level 10 at any status, clears it.
	 */
	private BroadcastReceiver m_BatInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;

			HLLog.d("battery level:" + level + " ischarging:" + (isCharging ? "true" : "false"));

			if (10 > level && !isCharging) {
				s_bIsLowBattery = true;
			} else {
				s_bIsLowBattery = false;
			}
		}
	};

	/**
	 * Lets other classes set the skip flag; it stays set until the next onCreate, onStart or
	 * onResume.
	 */
	public static void SkipRendering() { s_bSkipAnythingRenderRelated = true; }
}
