/*
 * Keeps one shared instance that wraps Firebase Analytics and gives static entry points to set it
 * up and log events. InitializeStatic must run first, because LogEvent skips every event while the
 * Firebase handle is null.
 */
package com.obsavik.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsavik.food.MainActivity;

public class AnalyticsManager {
    static AnalyticsManager sInst = null;
    static public AnalyticsManager GetInstance() {
        if(null == sInst)
            sInst = new AnalyticsManager();
        return sInst;
    }

    static public void InitializeStatic() {
        AnalyticsManager.GetInstance().Initialize();
    }
    static public void LogEventStatic(String szCategory, String szKey, String szValue) {
        AnalyticsManager.GetInstance().LogEvent(szCategory, szKey, szValue);
    }
    FirebaseAnalytics mFirebaseAnalytics = null;
    void Initialize() {
        try {
            // If this throws, the handle stays null and events are dropped.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.GetActivity());
        } catch (Exception e) {
            HLLog.e("Error init analyticsmanager: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

    }
    void LogEvent(String szCategory, String szKey, String szValue) {
        try {
            if (null != mFirebaseAnalytics) {
                // With a null key or value the event is sent with no parameters.
                if (null != szKey && null != szValue) {
                    Bundle bundle = new Bundle();
                    bundle.putString(szKey, szValue);
                    mFirebaseAnalytics.logEvent(szCategory, bundle);
                } else {
                    // just log the event
                    mFirebaseAnalytics.logEvent(szCategory, null);
                }
            }
        } catch (Exception e) {
            HLLog.e("Error logevent: " + e.getLocalizedMessage() + ", category: " + szCategory + ":, key: " + szKey + ", value: " + szValue);
            e.printStackTrace();
        }
    }
}
