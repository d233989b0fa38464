/*
 * Shows local notifications either now or after a delay, and also acts as the broadcast receiver
 * for the delayed ones. TriggerNotification either displays at once or schedules an AlarmManager
 * broadcast to this class. That broadcast carries the title, message, sound flag and id as extras.
 * onReceive reads them back and displays through the same builder. Notification ids and alarm
 * request codes come from one shared counter cycling through 80000–80009, which
 * ClearAllNotification relies on to cancel every alarm it could have set.
 */
package com.obsavik.util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.obsavik.food.MainActivity;
import com.obsavik.food.R;

public class HLNotificationsManager extends BroadcastReceiver
{
	private static final String CHANNEL_ID="com.happylab.food.channel.general";
	private static final int START_ID = 80000;
	/**
	 * Ids cycle within [START_ID, END_ID); END_ID itself is never handed out.
	 */
	private static final int END_ID = 80010; //80000~80009
	/**
	 * Next id to hand out, held only in memory and shared by immediate and scheduled
	 * notifications.
	 */
	private static int m_nRunningID = START_ID; 
	
	/**
	 * Expects the extras put by TriggerNotification; a broadcast without extras throws, and the
	 * error is only logged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			String title = intent.getExtras().getString("title");
			String msg = intent.getExtras().getString("msg");
			boolean bSE = intent.getExtras().getBoolean("se");
			DisplayNotification(context, msg, title, intent.getExtras().getInt("id"), bSE);
		}
		catch(Exception e)
		{
			HLLog.e(e.toString());
		}
	}

	/**
	 * Does nothing while no MainActivity exists. Alarms show theirs from onReceive with the
	 * receiver's context instead, so they show after the game is closed too.
	 */
	public static void DisplayNotification(String msg, String title, int nId, boolean bSE)
	{
		MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return;
		DisplayNotification(activity, msg, title, nId, bSE);
	}

	/**
	 * Uses nId both as the notification id and as the request code of its tap intent, so
	 * concurrent notifications keep separate PendingIntents; FLAG_UPDATE_CURRENT refreshes one
	 * reused under the same id. Tapping reopens MainActivity, and CLEAR_TOP closes activities
	 * stacked above an existing instance.
	 */
	private static void DisplayNotification(Context context, String msg, String title, int nId, boolean bSE)
	{
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, nId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String[] sEvent = null;
		try
		{
			// A null msg makes split throw; sEvent then stays null, and the plain single-line
			// style is used.
			sEvent = msg.split("\n");
		}
		catch(Exception e)
		{
			HLLog.e("split has error: " + e.toString());
		}
		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context, CHANNEL_ID)
						.setSmallIcon(R.mipmap.ic_notification)
						.setContentTitle(title).setContentText(msg)
						.setAutoCancel(true)
						.setContentIntent(contentIntent);
		/*See if it has multi-line or not*/
		if((sEvent) != null && (sEvent.length > 1))
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

		if(bSE)
			builder.setSound(defaultSoundUri);

		NotificationManager notiManager =
				(NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		try
		{
			// From Android 8.0 on, a notification needs an existing channel; creating it right
			// before notify covers both the immediate path and the alarm path.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				String channelName = context.getResources().getString(R.string.CHANNEL_NAME);
				NotificationChannel cInternalChannel = new NotificationChannel(CHANNEL_ID, channelName,
						NotificationManager.IMPORTANCE_DEFAULT);
				notiManager.createNotificationChannel(cInternalChannel);
			}

			notiManager.notify(nId, builder.build());
		}
		catch(Exception e)
		{
			HLLog.e(e.toString());
		}
	}

	/**
	 * nWhen is a delay in seconds; zero or negative shows the notification at once. Example: with
	 * the counter at 80009, an immediate call uses id 80009; the counter becomes 80010, reaches
	 * END_ID and wraps to 80000.
	 */
	public static void TriggerNotification(String msg, String title, int nWhen, boolean bSE)
	{
		MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return;

		if(nWhen <= 0)
		{
			DisplayNotification(msg, title, m_nRunningID++, bSE);
			if(END_ID <= m_nRunningID)
				m_nRunningID = START_ID;
			return;
		}
		
		Intent myIntent = new Intent(activity, HLNotificationsManager.class);
		myIntent.putExtra("title", title);
		myIntent.putExtra("msg", msg);
		myIntent.putExtra("se", bSE);
		// The id travels in the extras, so the receiver shows the notification under the same
		// number that served as the alarm's request code.
		myIntent.putExtra("id", m_nRunningID);
		
		// Request codes keep up to ten alarms apart; an eleventh pending alarm reuses a code and,
		// with FLAG_UPDATE_CURRENT, replaces the earlier alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, m_nRunningID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		++m_nRunningID;
		if(END_ID <= m_nRunningID)
			m_nRunningID = START_ID;
		
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		try
		{
			// 1000L makes the product a long, so a delay such as 3,000,000 s (3e9 ms) does not
			// overflow int; RTC_WAKEUP fires at that wall-clock time even if the device sleeps.
			long nTargetTime = System.currentTimeMillis() + nWhen * 1000L;
	        alarmManager.set(AlarmManager.RTC_WAKEUP, nTargetTime, pendingIntent);
		}
		catch(Exception e)
		{
			HLLog.e("Error scheduling notification: " + e.toString());
		}
	}
	/**
	 * Alarms match by target component and request code, not by extras, so an intent rebuilt
	 * without extras for each code 80000–80009 finds every scheduled alarm. Notifications already
	 * shown are then removed with cancelAll, and the counter restarts.
	 */
	public static void ClearAllNotification()
	{
		MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return;
		
		Intent myIntent = new Intent(activity, HLNotificationsManager.class);
		
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		
		for(int i = START_ID; END_ID > i; ++i)
		{
			PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, i, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			try
			{
				alarmManager.cancel(pendingIntent);
			}
			catch(Exception e)
			{
				HLLog.e("Error when cancelling notifications (id:" + m_nRunningID + "): " + e.toString());
			}
		}
		
		m_nRunningID = START_ID;
		
		NotificationManager notiManager = (NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		try
		{
			notiManager.cancelAll();
		}
		catch(Exception e)
		{
			HLLog.e("Error when cancelAll notifications: " + e.toString());
		}
	}

	/**
	 * Also returns false when no activity exists.
	 */
	public static boolean IsNotificationEnabled()
	{
		MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return false;

		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
		return notificationManagerCompat.areNotificationsEnabled();
	}

	/**
	 * Opens the system app-details settings page for this package in a new task.
	 */
	public static void OpenAppPermissionPage()
	{
		MainActivity activity = MainActivity.GetActivity();
		if(activity == null) return;

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

		Uri appSettingUri = Uri.parse("package:" + activity.getPackageName());
		intent.setData(appSettingUri);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	private static void createNotificationChannel()
	{
		MainActivity activity = MainActivity.GetActivity();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelName = activity.getResources().getString(R.string.CHANNEL_NAME);
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName,
					NotificationManager.IMPORTANCE_DEFAULT);

			NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);

			try
			{
				notificationManager.createNotificationChannel(channel);
			}
			catch(NullPointerException e)
			{
				HLLog.e(e.toString());
			}
		}
	}
}
