/* Stand-in for the push SDK's agent, which is not in this project (its server can't be had):
 * enable makes a device token from a random UUID and delivers the registration later, on the main
 * looper. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable(final IUmengRegisterCallback callback) {
		final String deviceToken = UUID.randomUUID().toString().replace("-", "");
		Log.i(TAG, "enable");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengRegistrar.registrationId = deviceToken;
				callback.onRegistered(deviceToken);
			}
		});
	}

	/**
	 * Only logs; the SDK's onAppStart reports the launch to its server for statistics.
	 */
	public void onAppStart() {
		Log.i(TAG, "onAppStart");
	}
}
