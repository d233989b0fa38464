/*
 * Wraps Facebook SDK login and event logging behind static methods, and sends each login outcome
 * to native code on the GL thread as an ErrorCodes value. initialise must run first: it creates
 * the logger that LogEvent uses, creates the callback manager used by onActivityResult, and
 * registers the login handler. Login starts the SDK flow, and the handler gets its result once the
 * activity passes its result through onActivityResult.
 */
package com.obsavik.util;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obsavik.food.MainActivity;

import java.util.Arrays;

public class FacebookManager {
    static AppEventsLogger logger = null;
    static CallbackManager callbackManager = null;

    public static void initialise() {
        MainActivity activity = MainActivity.GetActivity();
        // Returns early without an activity, so logger and callbackManager stay null.
        if (null == activity)
            return;
        AppEventsLogger.activateApp(activity.getApplication());
        logger = AppEventsLogger.newLogger(activity);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                HLLog.d("FacebookManager: onSuccess");
                performLoginCallback(ErrorCodes.OK);
            }

            @Override
            public void onCancel() {
                HLLog.d("FacebookManager: onCancel");
                performLoginCallback(ErrorCodes.FACEBOOK_LOGIN_CANCELLED);
            }

            @Override
            public void onError(FacebookException exception) {
                HLLog.e("FacebookManager login error occurred:" + exception.getMessage());
                performLoginCallback(ErrorCodes.FACEBOOK_LOGIN_FAILED);
            }
        });

        try {
            final LoginManager instance = LoginManager.getInstance();
            // After initialise there is no current token, so IsLoggedIn is false until a new Login
            // succeeds.
            instance.logOut();
        } catch (Exception e) {
            HLLog.e(e.getLocalizedMessage());
        }
    }

    public static void Login() {
        LoginManager.getInstance().logInWithReadPermissions(MainActivity.GetActivity(), Arrays.asList("public_profile"));
    }

    public static void Logout() {
        LoginManager.getInstance().logOut();
    }

    public static boolean IsLoggedIn() {
        return (null != AccessToken.getCurrentAccessToken());
    }

    /**
     * Requires IsLoggedIn to be true; with no current token this throws.
     */
    public static String GetTokenString() {
    	return AccessToken.getCurrentAccessToken().getToken();
    }
    public static String GetUserID() {
    	return AccessToken.getCurrentAccessToken().getUserId();
    }

    public static void LogEvent(String sEventName, String sParameters) {
    	// This one name is replaced by the standard tutorial-completion event; other names pass
    	// through unchanged.
    	if (sEventName.compareTo("FB_TUTORIAL_EVENT_STRING") == 0) {
    		sEventName = "fb_mobile_tutorial_completion";
    	}
        if (null == sParameters) {
            logger.logEvent(sEventName);
        }
        else {
            Bundle bundle = new Bundle();
            // The parameter string is sent under the single key value.
            bundle.putString("value", sParameters);
            logger.logEvent(sEventName, bundle);
        }
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    private static void performLoginCallback(final int nErrorCode)
    {
        // The native callback is posted to the GL thread instead of being called from the SDK
        // callback.
        MainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                performLoginCallbackNative(nErrorCode);
            }
        });
    }
    private static native void performLoginCallbackNative(int nErrorCode);

}
