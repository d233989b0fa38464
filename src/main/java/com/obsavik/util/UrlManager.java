/*
 * Static helpers for leaving the app's own screen and for device facts: opening links and other
 * apps through intents, reporting a language code, device identifiers, model and OS version,
 * copying text to the clipboard, app storage paths and free space, deleting a stored file and
 * finishing the activity. Helpers that need a context get it from MainActivity.GetActivity(), and
 * the ones that start activities or use the clipboard from a posted runnable run on the UI thread.
 * The advertising ID is fetched once in the background and cached in a static field, so the first
 * GetAdvertisingID call returns null while the fetch runs.
 */
package com.obsavik.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obsavik.food.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

public class UrlManager {
  /**
   * Opens the url with ACTION_VIEW only when some installed activity resolves the intent; a
   * missing activity throws inside the try and is only logged.
   */
  public static void GotoURL(String url) {
    MainActivity cMain = MainActivity.GetActivity();
    try {
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));

      if (i.resolveActivity(cMain.getPackageManager()) != null) {
        // Only start the activity if we can find something to handle the intent.
        cMain.startActivity(i);
      } else {
        HLLog.e("Failed to GotoURL because we cannot find activity to handle intent.");
      }
    } catch (Exception e) {
      HLLog.e("Err: " + e.getMessage());
    }
  }

  public static void GotoStore() {
    GotoURL(NativeMain.GetAppStoreURL());
  }

  public static void GotoFBPage() {
    MainActivity cMain = MainActivity.GetActivity();
    try {
      // getPackageInfo throws NameNotFoundException when the named package is not installed; that,
      // or any failure starting the page intent, falls back to the web page through GotoURL.
      cMain.getPackageManager().getPackageInfo("com.facebook.katana", 0);
      cMain.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")));
    } catch (Exception e) {
      GotoURL("https://m.facebook.com/100000000000000");
    }
  }

  public static void GotoPrivacyPage() {
    GotoURL("http://studio.example/privacy-policy.html");
  }

  public static void OpenUrl(String url) {
    GotoURL(url);
  }

  /**
   * The URL's scheme is used as a package name: for a URL with the scheme com.example.app, that
   * package's launch intent is started with the full URL in the extra named url. Nothing is
   * launched for a null URL, a URL without a scheme or a package with no launch intent.
   */
  public static void LaunchApp(String strUrl) {
    if (strUrl == null) {
      return;
    }

    Uri uri = Uri.parse(strUrl);
    final String strScheme = uri.getScheme();
    if (strScheme == null) {
      HLLog.d("scheme is null");
      return;
    }

    final MainActivity cMain = MainActivity.GetActivity();
    cMain.runOnUiThread(new Runnable() {
      public void run() {
        Intent intent = cMain.getPackageManager().getLaunchIntentForPackage(strScheme);
        if (intent != null) {
          intent.addCategory(Intent.CATEGORY_LAUNCHER);
          intent.putExtra("url", strUrl);
          cMain.startActivity(intent);
          HLLog.d("Intent executed:" + strScheme);
        } else {
          HLLog.d("Unable to get intent by package name");
        }
      }
    });
  }

  /**
   * True when the package is installed; GET_ACTIVITIES also loads the package's activity list,
   * which is not read here.
   */
  public static boolean CanLaunchApp(String packageName) {
    PackageManager pm = MainActivity.GetActivity().getPackageManager();
    try {
      pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }

    return true;
  }

  /**
   * Maps the default locale to ja, zh-Hans, zh-Hant, id, th or en: zh with region HK or TW gives
   * zh-Hant, zh with any other region gives zh-Hans, and every unlisted language gives en.
   */
  public static String GetLocale() {
    String lang = Locale.getDefault().getLanguage();
    String langRegion = lang + "-r" + Locale.getDefault().getCountry();

    if (lang.equals("ja")) {
      return "ja";
    } else if (langRegion.equals("zh-rCN")) {
      // zh-Hans
      return "zh-Hans";
    } else if (langRegion.equals("zh-rSG")) {
      // zh-Hans
      return "zh-Hans";
    } else if (langRegion.equals("zh-rHK")) {
      // zh-Hant
      return "zh-Hant";
    } else if (langRegion.equals("zh-rTW")) {
      // zh-Hant
      return "zh-Hant";
    } else if (lang.equals("zh")) {
      // zh-Hans
      return "zh-Hans";
    } else if (lang.equals("in")) {
      // Java reports Indonesian under the legacy code in, so it is mapped to id.
      return "id";
    } else if (lang.equals("th")) {
      return "th";
    } else {
      return "en";
    }

  }

  /**
   * Prefers the telephony device ID and falls back to ANDROID_ID when that is null or reading it
   * throws, for example when a permission is missing; returns null when no activity exists or both
   * sources give null.
   */
  public static String GetUDID() {
    MainActivity cMain = MainActivity.GetActivity();
    if (cMain == null) {
      return null;
    }

    String UDID = null;
    String android_id = null;

    try {
      TelephonyManager telpMgr = (TelephonyManager) cMain.getSystemService(Context.TELEPHONY_SERVICE);
      if (telpMgr != null) {
        UDID = telpMgr.getDeviceId();
      }

      if (UDID == null) {
        android_id = Settings.Secure.getString(cMain.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        UDID = android_id;
      }
    } catch (Exception ex) {
      android_id = Settings.Secure.getString(cMain.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
      UDID = android_id;
    }

    return UDID;
  }

  /**
   * Result of the last finished fetch; null until a fetch succeeds, and reset to null by a failed
   * one.
   */
  static String s_advertisingID;

  /**
   * Non-null while a fetch is running, which stops a second fetch from starting; onPostExecute
   * clears it.
   */
  static AsyncTask<Void, Void, String> s_getAdvertIDTask = null;

  public static void FetchAndCacheAdvertisingID() {
    if (s_getAdvertIDTask != null) {
      // Execute the task only when it is null.
      return;
    }

    s_getAdvertIDTask = new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        AdvertisingIdClient.Info adInfo = null;
        try {
          adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.GetActivity().getApplicationContext());
          return adInfo.getId();
        } catch (GooglePlayServicesNotAvailableException e) {
          e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      protected void onPostExecute(String advertisingId) {
        if (advertisingId != null) {
          HLLog.d("Advertising id: " + advertisingId);
        } else {
          HLLog.e("Advertising id not found.");
        }
        s_advertisingID = advertisingId;
        s_getAdvertIDTask = null;
      }
    };
    s_getAdvertIDTask.execute();
  }

  /**
   * Starts a fetch when nothing is cached and returns at once, so callers get null until the
   * background fetch finishes and a later call reads the cached ID.
   */
  public static String GetAdvertisingID(boolean bUrlEncode) {
    if (s_advertisingID == null) {
      FetchAndCacheAdvertisingID();
    }
    return s_advertisingID;
  }

  /**
   * With bUrlEncode the model is form-encoded as UTF-8, so a space becomes a plus sign; if
   * encoding throws, the raw value is returned.
   */
  public static String GetDeviceModel(boolean bUrlEncode) {
    if (bUrlEncode) {
      try {
        return URLEncoder.encode(Build.MODEL, "UTF-8");
      } catch (Exception ex) {
        HLLog.e("Exception caught in GetDeviceModel: " + ex.getLocalizedMessage());
        return Build.MODEL;
      }
    }
    return Build.MODEL;

  }

  /**
   * Same encoding rule as GetDeviceModel, applied to the release string.
   */
  public static String GetSystemOSVersion(boolean bUrlEncode) {
    if (bUrlEncode) {
      try {
        return URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
      } catch (Exception ex) {
        HLLog.e("Exception caught in GetSystemOSVersion: " + ex.getLocalizedMessage());
        return Build.VERSION.RELEASE;
      }
    }
    return Build.VERSION.RELEASE;
  }

  public static void SendToClipBoard(final String szContent) {
    MainActivity cMain = MainActivity.GetActivity();
    cMain.runOnUiThread(new Runnable() {
      public void run() {
        MainActivity cMain = MainActivity.GetActivity();
        // Before Honeycomb only the text-only clipboard manager exists; later versions store a
        // plain-text ClipData under the fixed label.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
          ClipboardManager clipboard = (ClipboardManager) cMain.getSystemService(Context.CLIPBOARD_SERVICE);
          clipboard.setText(szContent);
        } else {
          android.content.ClipboardManager clipboard = (android.content.ClipboardManager) cMain
              .getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("Restaurant Paradise ID", szContent);
          clipboard.setPrimaryClip(clip);
        }
      }
    });
  }

  /**
   * Returns the absolute path of the app's internal files directory, or null when the activity is
   * missing or the lookup throws.
   */
  public static String GetStoragePath() {
    String storagePath = null;

    MainActivity mainActivity = MainActivity.GetActivity();
    // Files, accessible only to the main activity.
    // Inaccessible to other applications and also the user. It's removed when the app is uninstalled.
    try {
      storagePath = mainActivity.getFilesDir().getAbsolutePath();
    } catch (Exception ex) {
      HLLog.e("Error get storage path: " + ex.getMessage());
      storagePath = null;
    }

    return storagePath;
  }

  /**
   * Null under the same conditions as GetStoragePath.
   */
  public static String GetCacheDir() {
    String cacheDir = null;

    MainActivity mainActivity = MainActivity.GetActivity();
    // Returns the absolute path to the application specific cache directory on the filesystem.
    // These files will be ones that get deleted first when the device runs low on storage.
    try {
      cacheDir = mainActivity.getCacheDir().getAbsolutePath();
    } catch (Exception ex) {
      HLLog.e("Error get storage path: " + ex.getMessage());
      cacheDir = null;
    }

    return cacheDir;
  }

  /**
   * Appends an images subfolder to the cache path; the folder is not created here.
   */
  public static String GetCachedImageDir() {
    return GetCacheDir() + File.separator + "images";
  }

  /**
   * Free bytes available to the app on the files directory's volume, or 0 when that path is
   * unknown.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static long GetStorageSpaceLeft() {
    String storagePath = GetStoragePath();
    if (storagePath == null) {
      return 0;
    }

    StatFs stat = new StatFs(storagePath);
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Byte count reported directly (API 18 and later).
      long freeSpace = stat.getAvailableBytes();
      return freeSpace;
    } else {
      // Available blocks times block size.
      long freeSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();
      return freeSpace;
    }
  }

  /**
   * fileName is resolved under the files directory; false when that path is unknown or empty, when
   * the target is missing or a directory, or when the delete fails.
   */
  public static boolean RemoveFile(String fileName) {
    String storagePath = GetStoragePath();
    if (storagePath == null || storagePath.isEmpty()) {
      return false;
    }

    File file = new File(storagePath + File.separator + fileName);
    if (!file.isFile()) {
      return false;
    }

    boolean removed = file.delete();
    return removed;
  }

  public static void ExitApplication() {
    MainActivity cMain = MainActivity.GetActivity();
    if (cMain == null) {
      return;
    }

    // Finishing runs on the UI thread, and the activity is fetched again there because it may be
    // gone by the time the runnable runs.
    cMain.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        MainActivity cMain = MainActivity.GetActivity();
        if (cMain == null) {
          return;
        }

        MainActivity.SkipRendering();
        cMain.finish();
      }
    });
  }
}
