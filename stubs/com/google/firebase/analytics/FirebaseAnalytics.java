// Stand-in for Firebase's FirebaseAnalytics: logged events are written to logcat (tag
// "FirebaseAnalytics") and kept, in order, in the list returned by getLoggedEvents().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private final List<LoggedEvent> mLoggedEvents = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        mLoggedEvents.add(new LoggedEvent(name, copy));
        Log.i(TAG, "logEvent " + name + (copy == null ? "" : " " + copy));
    }

    // Not part of the real SDK: the events logged so far, oldest first. The list is live, so a
    // test may also clear it.
    public List<LoggedEvent> getLoggedEvents() {
        return mLoggedEvents;
    }

    public static class LoggedEvent {
        private final String mName;
        private final Bundle mParams;

        LoggedEvent(String name, Bundle params) {
            mName = name;
            mParams = params;
        }

        public String getName() {
            return mName;
        }

        // null when the event was logged without parameters.
        public Bundle getParams() {
            return mParams;
        }
    }
}
