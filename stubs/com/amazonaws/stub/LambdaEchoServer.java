// Stand-in for the game's Lambda back end (host tests only; not an SDK class). It holds no game
// logic: every function answers with the request JSON it was given, and a call without a payload
// is answered "0". Each call is recorded (getCalls) and written to android.util.Log.
package com.amazonaws.stub;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class LambdaEchoServer
{
	private static final String TAG = "LambdaEchoServer";
	private static final List<Call> s_calls = new ArrayList<>();

	/** One call as the server received it; payload is null when none was sent. */
	public static final class Call
	{
		public final String functionName;
		public final String payload;

		Call(String functionName, String payload)
		{
			this.functionName = functionName;
			this.payload = payload;
		}

		@Override
		public String toString()
		{
			return functionName + "(" + payload + ")";
		}
	}

	private LambdaEchoServer()
	{
	}

	/** Answers one call: the payload itself, or "0" without one. */
	public static String invoke(String functionName, String payload)
	{
		Call call = new Call(functionName, payload);
		synchronized (s_calls)
		{
			s_calls.add(call);
		}
		String reply = (payload == null) ? "0" : payload;
		Log.d(TAG, call + " -> " + reply);
		return reply;
	}

	/** Every call received so far in this process, oldest first. */
	public static List<Call> getCalls()
	{
		synchronized (s_calls)
		{
			return new ArrayList<>(s_calls);
		}
	}

	public static void clearCalls()
	{
		synchronized (s_calls)
		{
			s_calls.clear();
		}
	}
}
