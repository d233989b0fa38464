// Stand-in for the Facebook SDK's com.facebook.AccessToken (host tests only): a local sign-in token
// and user id, with the process-wide "current" token that LoginManager sets and clears.
package com.facebook;

public final class AccessToken
{
	private static volatile AccessToken s_current;

	private final String m_token;
	private final String m_userId;

	public AccessToken(String token, String userId)
	{
		m_token = token;
		m_userId = userId;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return s_current;
	}

	public static void setCurrentAccessToken(AccessToken token)
	{
		s_current = token;
	}

	public String getToken()
	{
		return m_token;
	}

	public String getUserId()
	{
		return m_userId;
	}
}
