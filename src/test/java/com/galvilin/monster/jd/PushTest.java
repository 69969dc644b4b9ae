/*
 * Follows both push paths under Robolectric. The first is registration, which goes through
 * PushAgent back to a Lua handle. The second is local notifications, from Push.sendNotify or a
 * stored list, through AlarmManager alarms fired by hand, to the posted notifications. The fire
 * helper delivers an alarm and drains the main looper. The runPushService helper runs PushService
 * with the next start intent that was queued.
 */
package com.galvilin.monster.jd;

import static com.galvilin.monster.jd.MonsterTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.UmengRegistrar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Monster monster;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void launch() {
		monster = Robolectric.buildActivity(Monster.class).setup().get();
		alarms = shadowOf((AlarmManager) monster.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) monster.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void registrationReachesTheHandleOnceAndReleasesIt() {
		Push.initPush(9);
		// The token is delivered only on the main looper, so nothing reaches Lua before idle.
		shadowOf(Looper.getMainLooper()).idle();
		String token = UmengRegistrar.getRegistrationId(monster);
		assertNotEquals("", token);
		// A single Cocos2dxActivity line means the answer went through runOnGLThread once; the
		// handle is then answered with the token and released.
		assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxActivity").size());
		List<ShadowLog.LogItem> lua = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
		assertEquals(2, lua.size());
		assertEquals("callLuaFunctionWithString 9 " + token, lua.get(0).msg);
		assertEquals("releaseLuaFunction 9", lua.get(1).msg);
	}

	private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm, int id) {
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getNotification(id);
	}

	@Test
	public void sendNotifyPostsTheMessageWhenTheAlarmFires() {
		long before = System.currentTimeMillis();
		Push.sendNotify(7, "Energy is full", "60");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// "60" is in seconds: the trigger must lie between the clock before the call and the clock
		// after it, each plus 60000 ms.
		assertTrue(alarm.getTriggerAtMs() >= before + 60000
				&& alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
		Notification notification = fire(alarm, 7);
		assertEquals("Energy is full", shadowOf(notification).getContentText());
		assertEquals("Monster", shadowOf(notification).getContentTitle());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Monster.class.getName(), open.getComponent().getClassName());
	}

	private void runPushService() {
		Intent start = shadowOf(monster).getNextStartedService();
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void localPushListSetsADailyAlarmPerEntry() {
		runPushService();
		// This run takes the start intent queued at launch, before any list is stored, so the file
		// is missing and nothing is set.
		assertEquals(0, alarms.getScheduledAlarms().size());
		// "00:00" always rolls over to tomorrow, while "23:59" is today unless the clock is past
		// it, so both branches of the roll-over run.
		Push.initLocalPush("[{\"id\": 1, \"content\": \"Lunch\", \"time\": \"00:00\"},"
				+ " {\"id\": 2, \"content\": \"Night\", \"time\": \"23:59\"}]");
		runPushService();
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
			assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			// The request code is the entry's id, which is how the loop tells the two alarms apart
			// without relying on their order.
			int id = shadowOf(alarm.operation).getRequestCode();
			String time = new SimpleDateFormat("HH:mm").format(new Date(alarm.getTriggerAtMs()));
			assertEquals(id == 1 ? "00:00" : "23:59", time);
			assertEquals(id == 1 ? "Lunch" : "Night", shadowOf(fire(alarm, id)).getContentText());
		}
	}

	@Test
	public void unreadableListSetsNothing() {
		// The second entry has no time, so parsing fails after the first entry and neither alarm
		// is set.
		Push.initLocalPush("[{\"id\": 1, \"content\": \"Lunch\", \"time\": \"12:00\"}, {\"id\": 2}]");
		// Drops the start intent queued at launch, so runPushService takes the one queued by
		// initLocalPush.
		shadowOf(monster).getNextStartedService();
		runPushService();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertTrue(logged("PushService", "cannot read the push list"));
	}
}
