// Stand-in for the Facebook SDK's com.facebook.CallbackManager (host tests only): routes an
// activity result to the handler registered for its request code (LoginManager registers one).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager
{
	/** What a request code's owner does with its result; true when it was handled. */
	public interface ResultHandler
	{
		boolean onActivityResult(int resultCode, Intent data);
	}

	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}

	private final Map<Integer, ResultHandler> m_handlers = new HashMap<>();

	public synchronized void registerHandler(int requestCode, ResultHandler handler)
	{
		m_handlers.put(requestCode, handler);
	}

	/** False for a request code nobody registered here. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ResultHandler handler;
		synchronized (this)
		{
			handler = m_handlers.get(requestCode);
		}
		return handler != null && handler.onActivityResult(resultCode, data);
	}
}
