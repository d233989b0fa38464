// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (host tests only): the outcome of
// a request, exactly one of success, cancel or error.
package com.facebook;

public interface FacebookCallback<RESULT>
{
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
