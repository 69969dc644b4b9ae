/*
 * Stores the local push list it is handed as a string in app-private storage and starts
 * PushService, which turns the list into alarms. When one of those alarms fires, onReceive posts
 * its notification. The two halves share only the file name and the id and content extras that
 * PushService puts on each alarm.
 */
package com.galvilin.monster.jd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stores the local push list for PushService, and posts each notification whose alarm fires.
 */
public class PushReceiver extends BroadcastReceiver {
	static final String PUSH_DATA_FILE = "push_data.json";

	public static void initPushDataFile(String data) {
		// The context comes from the running Cocos2dxActivity, so this must be called after that
		// activity is created.
		Context context = Cocos2dxActivity.getContext();
		// MODE_PRIVATE truncates the file, so each call replaces the stored list instead of adding
		// to it.
		try (FileOutputStream out = context.openFileOutput(PUSH_DATA_FILE, Context.MODE_PRIVATE)) {
			out.write(data.getBytes("utf-8"));
		} catch (IOException e) {
			Log.e("PushReceiver", "cannot store the push list", e);
			// On a failed write the service is not started, so alarms set from an earlier list
			// stay as they were.
			return;
		}
		Intent push_intent = new Intent(context, PushService.class);
		push_intent.setAction(PushService.START_ACTION);
		push_intent.setPackage(context.getPackageName());
		context.startService(push_intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Push.PushAction.equals(intent.getAction())) {
			return;
		}
		int id = intent.getIntExtra("id", 0);
		// The id is both the request code here and the notification id, so a later alarm with the
		// same id replaces the notification and its open intent rather than adding one.
		PendingIntent open = PendingIntent.getActivity(context, id,
				new Intent(context, Monster.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(id, notification);
	}
}
