// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (host tests only): events
// are not sent anywhere; each is kept in a static list (getLoggedEvents) and written to
// android.util.Log under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger
{
	private static final String TAG = "AppEventsLogger";
	private static final List<Event> s_events = new ArrayList<>();

	/** One logged event: its name and its parameters (null when logged without any). */
	public static final class Event
	{
		public final String name;
		public final Bundle parameters;

		Event(String name, Bundle parameters)
		{
			this.name = name;
			this.parameters = parameters;
		}

		@Override
		public String toString()
		{
			return parameters == null ? name : name + " " + parameters;
		}
	}

	private AppEventsLogger()
	{
	}

	public static void activateApp(Application application)
	{
		Log.d(TAG, "activateApp " + application.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	public void logEvent(String eventName)
	{
		record(new Event(eventName, null));
	}

	public void logEvent(String eventName, Bundle parameters)
	{
		record(new Event(eventName, parameters == null ? null : new Bundle(parameters)));
	}

	private static void record(Event event)
	{
		synchronized (s_events)
		{
			s_events.add(event);
		}
		Log.d(TAG, "logEvent " + event);
	}

	/** Every event logged so far in this process, oldest first. */
	public static List<Event> getLoggedEvents()
	{
		synchronized (s_events)
		{
			return new ArrayList<>(s_events);
		}
	}

	public static void clearLoggedEvents()
	{
		synchronized (s_events)
		{
			s_events.clear();
		}
	}
}
