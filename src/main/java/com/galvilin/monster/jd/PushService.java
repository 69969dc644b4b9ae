/*
 * Reads the list that PushReceiver stored and sets one repeating daily RTC alarm per entry. Each
 * alarm carries the entry's id and content as extras back to PushReceiver. The service acts only
 * on the start action and stops itself after every command, so it keeps no lasting work.
 */
package com.galvilin.monster.jd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.AtomicFile;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets one daily alarm for PushReceiver per entry of the stored local push list, each
 * {"id": 1, "content": "...", "time": "12:00"}, at the next time of day still ahead.
 */
public class PushService extends Service {
	static final String START_ACTION = "com.galvilin.monster.jd.startPushIntent";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && START_ACTION.equals(intent.getAction())) {
			setAlarms();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void setAlarms() {
		File file = new File(getFilesDir(), PushReceiver.PUSH_DATA_FILE);
		if (!file.exists()) {
			return;
		}
		// All entries are parsed before any alarm is set, so one bad entry aborts the whole list
		// and no alarm changes. A bad entry is one with a missing key, a time without a colon, or
		// a non-number.
		Map<Intent, Long> alarms = new LinkedHashMap<Intent, Long>();
		try {
			JSONArray list = new JSONArray(new String(new AtomicFile(file).readFully(), "utf-8"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				String[] time = entry.getString("time").split(":");
				Calendar when = Calendar.getInstance();
				when.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
				when.set(Calendar.MINUTE, Integer.parseInt(time[1]));
				when.set(Calendar.SECOND, 0);
				when.set(Calendar.MILLISECOND, 0);
				// A time equal to or before now moves to tomorrow: at 13:05, "12:00" first fires
				// tomorrow at 12:00, while "13:30" fires today at 13:30.
				if (when.getTimeInMillis() <= System.currentTimeMillis()) {
					when.add(Calendar.DAY_OF_MONTH, 1);
				}
				Intent intent = new Intent(this, PushReceiver.class);
				intent.setAction(Push.PushAction);
				intent.putExtra("id", entry.getInt("id"));
				intent.putExtra("content", entry.getString("content"));
				intent.putExtra("type", 1);
				alarms.put(intent, when.getTimeInMillis());
			}
		} catch (Exception e) {
			Log.e("PushService", "cannot read the push list", e);
			return;
		}
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The entry's id is the request code, so a new list replaces the alarms of the same ids.
		for (Map.Entry<Intent, Long> alarm : alarms.entrySet()) {
			PendingIntent sender = PendingIntent.getBroadcast(this,
					alarm.getKey().getIntExtra("id", 0), alarm.getKey(), PendingIntent.FLAG_UPDATE_CURRENT);
			// RTC does not wake the device; an alarm that comes due while it sleeps is delivered
			// when it wakes.
			am.setRepeating(AlarmManager.RTC, alarm.getValue(), AlarmManager.INTERVAL_DAY, sender);
		}
	}
}
