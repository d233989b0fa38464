// Stand-in for Firebase's FirebaseRemoteConfig, with no remote values: values come only from the
// defaults XML resource (a <defaultsMap> of <entry><key/><value/></entry>), read through the
// application's resources. fetch() returns a Task that has succeeded and brings nothing, so
// activateFetched() has nothing to activate and returns false.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new ConcurrentHashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    // Developer mode changes nothing here.
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(int resourceId) {
        // getInstance() takes no context, so the resources are the current application's.
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            throw new IllegalStateException("No application to read the defaults resource from.");
        }
        XmlResourceParser parser = application.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("entry".equals(parser.getName())) {
                        key = null;
                        value = null;
                    } else if ("key".equals(parser.getName())) {
                        key = parser.nextText().trim();
                    } else if ("value".equals(parser.getName())) {
                        value = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        mDefaults.put(key, value);
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Cannot read the defaults resource " + resourceId, e);
        } finally {
            parser.close();
        }
    }

    // 0 when the key has no value or the value is not a whole number.
    public long getLong(String key) {
        String value = mDefaults.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Task<Void> fetch() {
        return new Task<>(null);
    }

    public boolean activateFetched() {
        return false;
    }
}
