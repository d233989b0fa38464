/*
 * Thin wrapper over android.util.Log that writes only in debug or internal debug builds and
 * prefixes each message with the calling thread's id.
 */
package com.obsavik.util;

import android.util.Log;

public class HLLog
{
	/**
	 * Read once when the class loads, so the native flags must be ready before the first log call.
	 */
	private static boolean isDebug = (NativeMain.IsDebug() || NativeMain.IsEnableInternalDebugBuild());
	private static String TAG = "HLabs";
	/**
	 * Example: thread 1234 gives the prefix "1234: ".
	 */
	public static String gettid()
	{
		return Integer.toString(android.os.Process.myTid())+": ";
	}

	public static void e(String TAG, String content)
	{
		if (isDebug)
			Log.e(TAG, gettid()+content);
	}
	public static void e(String s)
	{
		e(TAG, s);
	}

	public static void d(String TAG, String content)
	{
		if (isDebug)
			Log.d(TAG, gettid() + content);
	}
	public static void d(String s)
	{
		d(TAG, s);
	}

	public static void v(String TAG, String content)
	{
		if (isDebug)
			Log.v(TAG, gettid() + content);
	}
	public static void v(String s)
	{
		v(TAG, s);
	}

	public static void w(String TAG, String content)
	{
		if (isDebug)
			Log.w(TAG, gettid() + content);
	}
	public static void w(String s)
	{
		w(TAG, s);
	}
}
