// Stand-in for the AWS SDK's com.amazonaws.auth.CognitoCachingCredentialsProvider (host tests
// only): no Cognito service; the identity id is made here ("<region>:" + a random UUID) on first
// getIdentityId() and cached in the app's SharedPreferences ("aws_cognito_stub", one key per
// identity pool), so it survives restarts.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCachingCredentialsProvider
{
	private static final String PREFS_NAME = "aws_cognito_stub";

	private final SharedPreferences m_prefs;
	private final String m_key;
	private final Regions m_region;

	public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region)
	{
		m_prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		m_key = identityPoolId + ".identityId";
		m_region = region;
	}

	/** The id made earlier, or null when none was made yet. */
	public String getCachedIdentityId()
	{
		return m_prefs.getString(m_key, null);
	}

	/** The cached id, made and stored first when there is none. */
	public synchronized String getIdentityId()
	{
		String id = getCachedIdentityId();
		if (id == null)
		{
			id = m_region.getName() + ":" + UUID.randomUUID();
			m_prefs.edit().putString(m_key, id).commit();
		}
		return id;
	}
}
