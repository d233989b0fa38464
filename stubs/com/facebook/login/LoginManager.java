// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (host tests only). Log-in starts
// an activity for result as the SDK's login screen would; no such screen exists here, so whoever
// plays the user answers that request (under Robolectric: shadowOf(activity).receiveResult with the
// started intent). The answer comes back through the caller's CallbackManager.onActivityResult:
// RESULT_OK signs a local user in (a fresh UUID token), makes it the current AccessToken and
// reports onSuccess; any other result code reports onCancel. If the activity cannot be started,
// onError is posted on the main looper. Log-out clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager
{
	private static final String TAG = "LoginManager";
	private static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
	private static final String EXTRA_PERMISSIONS = "permissions";
	private static final int LOGIN_REQUEST_CODE = 0xFACE;

	private static LoginManager s_instance;

	/** The one local user of this process; each log-in gets a new token for it. */
	private final String m_userId = "local-" + UUID.randomUUID();
	private FacebookCallback<LoginResult> m_callback;

	private LoginManager()
	{
	}

	public static synchronized LoginManager getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new LoginManager();
		}
		return s_instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
	{
		m_callback = callback;
		callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler()
		{
			@Override
			public boolean onActivityResult(int resultCode, Intent data)
			{
				if (resultCode == Activity.RESULT_OK)
				{
					AccessToken token = new AccessToken(UUID.randomUUID().toString(), m_userId);
					AccessToken.setCurrentAccessToken(token);
					Log.d(TAG, "signed in " + m_userId);
					callback.onSuccess(new LoginResult(token));
				}
				else
				{
					Log.d(TAG, "log-in cancelled, result code " + resultCode);
					callback.onCancel();
				}
				return true;
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
		try
		{
			activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			final FacebookCallback<LoginResult> callback = m_callback;
			if (callback != null)
			{
				final FacebookException error = new FacebookException("log-in screen unavailable: " + e.getMessage());
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onError(error);
					}
				});
			}
		}
	}

	public void logOut()
	{
		AccessToken.setCurrentAccessToken(null);
	}
}
