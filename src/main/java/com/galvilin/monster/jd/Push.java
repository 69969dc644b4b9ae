/*
 * Schedules local notifications as AlarmManager broadcasts to PushReceiver. It also registers with
 * Umeng push and passes the device token to a Lua callback once registration completes.
 */
package com.galvilin.monster.jd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Push {
	static int deviceTokenCB = 0;
	public static String PushAction = "com.galvilin.monster.jd.PushAction";

	public static void initLocalPush(String data)
	{
		PushReceiver.initPushDataFile(data);
	}
	
	public static void initPush(int callback) {
		PushAgent mPushAgent = PushAgent.getInstance(Cocos2dxActivity
				.getContext());
		mPushAgent.enable(mRegisterCallback);
		PushAgent.getInstance(Cocos2dxActivity.getContext()).onAppStart();
		deviceTokenCB = callback;
	}
	
	public static void sendNotify(int msgid, String msg, String delaySec){
		// delaySec is whole seconds as text: "60" gives the current time plus 60000 ms, and
		// non-numeric text throws NumberFormatException.
		long when = Long.parseLong(delaySec)*1000+System.currentTimeMillis();

		Intent intent = new Intent(Cocos2dxActivity
				.getContext(), PushReceiver.class);
		intent.setAction(PushAction);
		intent.putExtra("id", msgid);
		intent.putExtra("content", msg);
		intent.putExtra("type", 2);

		// Using msgid as the request code with FLAG_CANCEL_CURRENT replaces any pending alarm with
		// the same id, so sending id 3 twice leaves only the later one.
		PendingIntent sender = PendingIntent.getBroadcast(
				Cocos2dxActivity.getContext(), msgid,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(
				Context.ALARM_SERVICE);
		// RTC alarms do not wake a sleeping device; delivery waits until it wakes.
		am.set(AlarmManager.RTC, when, sender);
	}

	public static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			final String device_token = UmengRegistrar
					.getRegistrationId(Cocos2dxActivity.getContext());
			((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(deviceTokenCB,
							device_token);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(deviceTokenCB);
				}
			});
		}
	};
}
