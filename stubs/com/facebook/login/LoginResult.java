// Stand-in for the Facebook SDK's com.facebook.login.LoginResult (host tests only): what a
// successful log-in hands to the callback, the token that was signed in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult
{
	private final AccessToken m_accessToken;

	public LoginResult(AccessToken accessToken)
	{
		m_accessToken = accessToken;
	}
}
