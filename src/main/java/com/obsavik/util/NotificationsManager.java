/*
 * Schedules delayed local notifications with AlarmManager and posts each one when its alarm
 * broadcast comes back to this receiver. TriggerNotification packs title, message, sound flag and
 * an ID into the intent, and onReceive reads the same extra keys to build the notification. A
 * static counter cycles IDs through a fixed range, so ClearAllNotification can rebuild every
 * request code and cancel each alarm. The static helpers do nothing, or return false, when
 * MainActivity.GetActivity() gives null.
 */
package com.obsavik.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.obsavik.food.MainActivity;
import com.obsavik.food.R;

public class NotificationsManager extends BroadcastReceiver
{	
	private static final int START_ID = 80000;	///< ID range start
	private static final int END_ID = 80010;	///< ID range end (exclusive)

	/**
	 * Serves as both the PendingIntent request code and the notification ID, so an alarm and the
	 * notification it later posts share one number.
	 */
	private static int m_nRunningID = START_ID;	///< next ID to use

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//get message passed to notification
		String szTitle = intent.getExtras().getString("title");
		String szMsg = intent.getExtras().getString("msg");
		boolean bSound = intent.getExtras().getBoolean("se");
		int nID = intent.getExtras().getInt("nID");
		PendingIntent pi = PendingIntent.getActivity(context, 0,new Intent(context,MainActivity.class), 0);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setContentIntent(pi)
			            .setSmallIcon(R.mipmap.ic_notification)
		                .setContentTitle(szTitle)
		                .setContentText(szMsg);
		if (bSound)
			builder.setSound(soundUri);
        
		Notification n = builder.build();
		
		// The same ID later posted again replaces this notification instead of adding a second
		// one.
		nm.notify(nID,n);
	}

	public static void TriggerNotification(String szMsg, String szTitle, int nSecDelay, boolean bSound)
	{
		MainActivity cMaster = MainActivity.GetActivity();
		if (cMaster != null)
		{
			Intent intent = new Intent(cMaster, NotificationsManager.class);
			intent.putExtra("title", szTitle);
			intent.putExtra("msg", szMsg);
			intent.putExtra("se", bSound);
			intent.putExtra("nID",  m_nRunningID);
			PendingIntent sender = PendingIntent.getBroadcast(
				cMaster,
				m_nRunningID,
				intent, 
				PendingIntent.FLAG_UPDATE_CURRENT);
			// After 80009 the counter wraps to 80000, so the eleventh call reuses the first
			// request code. With FLAG_UPDATE_CURRENT that PendingIntent takes the new extras, and
			// am.set replaces its alarm.
			m_nRunningID++;
			if (END_ID <= m_nRunningID)
				m_nRunningID = START_ID;
			
			AlarmManager am = (AlarmManager) cMaster.getSystemService(Activity.ALARM_SERVICE);
			// nSecDelay is in seconds; the product is taken in long, so long delays stay in range.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(nSecDelay*1000L), sender);		
		}
	}
	
	//Clear All Notifications
	public static void ClearAllNotification()
	{
		MainActivity cMaster = MainActivity.GetActivity();
		if (cMaster != null)
		{
			Intent intent = new Intent(cMaster, NotificationsManager.class);
			AlarmManager am = (AlarmManager) cMaster.getSystemService(Activity.ALARM_SERVICE);
			
			// Extras are ignored when PendingIntents are matched, so an intent naming only this
			// class finds the alarm at each request code from 80000 to 80009.
			for (int nIndex =  START_ID; END_ID > nIndex; nIndex++)
			{
				PendingIntent pi = PendingIntent.getBroadcast(cMaster, nIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pi);
			}
			
			m_nRunningID = START_ID;
			
			NotificationManager notificationManager = (NotificationManager) cMaster.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
	}
	
	public static boolean IsNotificationEnabled()
	{
		MainActivity act = MainActivity.GetActivity();
		if (act == null)
			return false;
		NotificationManagerCompat notMan = NotificationManagerCompat.from(act);
		
		if (notMan == null)
			return false;
		
		return notMan.areNotificationsEnabled();
	}
	public static void OpenAppPermissionPage()
	{
		Activity act = MainActivity.GetActivity();
		if (act != null)
		{
			// Opens the system details page for this app, where the user can turn notifications
			// back on.
			final Intent intent = new Intent ("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse ("package:" + act.getPackageName ()));
			intent.addCategory (Intent.CATEGORY_DEFAULT);
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity (intent);
		}
	}
}
