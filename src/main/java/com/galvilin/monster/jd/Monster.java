/*
 * Runs the game as the Cocos2d-x activity: it loads the native libraries, starts the push service,
 * keeps the screen awake and ties the payment SDK's floating view to the activity lifecycle. Its
 * static methods reach the running activity through the static instance field, which onCreate
 * sets, so those that use it throw a NullPointerException before then. getDeviceInfo and
 * getDeviceID collect hardware and telephony identifiers, the first as JSON and the second as a
 * URL-encoded query string.
 */
package com.galvilin.monster.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.umeng.mobclickcpp.MobClickCppHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Monster extends Cocos2dxActivity {
	PowerManager.WakeLock wakeLock;

	public static Monster instance;
	
	static {
		// Runs once when the class loads, before any instance exists, so both native libraries are
		// in memory before onCreate runs.
		MobClickCppHelper.loadLibrary();
		System.loadLibrary("game");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobClickCppHelper.init(this);

		instance = this;

		Intent push_intent = new Intent(Monster.this, PushService.class);
		push_intent.setAction("com.galvilin.monster.jd.startPushIntent");
		push_intent.setPackage(getPackageName());
		startService(push_intent);

		// Depends on instance, which is set just above; called before that assignment it would
		// throw.
		setKeepWake(1);
		
		AYSDKHelper.init(this);
		
		Log.e("cocos2d-x debug info",getDeviceInfo(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		AYSDKHelper.resume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		AYSDKHelper.stop();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		releaseWakeLock();
		AYSDKHelper.exit();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The first back event returns true without reaching super, so the default handling only
		// sees repeat events from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// the first back key press is consumed
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static String getAnrdoidPlatform() {
		return "LOCAL";
	}

	/**
	 * Any value other than 1 releases the lock.
	 */
	public static void setKeepWake(int keep) {
		if (keep == 1) {
			instance.acquireWakeLock();
		} else {
			instance.releaseWakeLock();
		}
	}

	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			// device_id falls back in order: the telephony id, then the MAC address, then
			// ANDROID_ID. Each step runs only if the previous value is null or empty.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when any lookup above throws, for example when a system service is unavailable
		// or access is refused.
		return null;
	}
	
	public static String getDeviceID() {
		Context mAppContext = null;
		TelephonyManager tel = null;
		String res = "";
		// All 15 keys start as empty strings, so each one still appears in the result when its
		// lookup fails or is skipped.
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("pn", "");
		infos.put("br", "");
		infos.put("mo", "");
		infos.put("im", "");
		infos.put("nt", "");
		infos.put("pr", "");
		infos.put("de", "");
		infos.put("so", "");
		infos.put("no", "");
		infos.put("ss", "");
		infos.put("si", "");
		infos.put("ni", "");
		infos.put("ci", "");
		infos.put("la", "");
		infos.put("vc", "");

		try {
			mAppContext = instance.getApplicationContext();
			tel = (TelephonyManager) mAppContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			infos.put("pn", mAppContext.getPackageName());
			try {
				infos.put("vc", String.valueOf(mAppContext.getPackageManager()
						.getPackageInfo(mAppContext.getPackageName(), 0).versionCode));
			} catch (Exception e) {
				e.printStackTrace();
			}

			infos.put("br", android.os.Build.BRAND);
			infos.put("mo", android.os.Build.MODEL);
			infos.put("pr", android.os.Build.PRODUCT);
			infos.put("de", android.os.Build.DEVICE);

			if (tel != null) {
				infos.put("im", tel.getDeviceId());
				infos.put("nt",
						String.valueOf(tel.getNetworkType()));
				infos.put("so", tel.getSimOperator());
				infos.put("no", tel.getNetworkOperator());
				infos.put("ss",
						String.valueOf(tel.getSimState()));
				infos.put("si", tel.getSimCountryIso());
				infos.put("ni", tel.getNetworkCountryIso());
			}

			CellLocation cellLocation = tel.getCellLocation();
			if (cellLocation != null) {
				// GSM cells store the cell id and area code. CDMA cells reuse the same keys for
				// base station id and network id. Other cell types leave both keys empty.
				if (cellLocation instanceof GsmCellLocation) {
					GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
					infos.put("ci", Integer.toString(gsmCellLocation.getCid()));
					infos.put("la", Integer.toString(gsmCellLocation.getLac()));
				} else if (cellLocation instanceof CdmaCellLocation) {
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
					infos.put("ci",
							Integer.toString(cdmaCellLocation.getBaseStationId()));
					infos.put("la", Integer.toString(cdmaCellLocation.getNetworkId()));
				}
			}

		} catch (Exception e) {
			// An exception stops the remaining lookups but keeps the values already stored, so the
			// string is still built below.
			e.printStackTrace();
		}

		// HashMap iteration order is unspecified, so the pairs do not follow insertion order. A
		// null value becomes empty, and a brand of "A B" becomes "br=A+B".
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			String encoded_value = "";
			if (value != null) {
				try {
					encoded_value = URLEncoder.encode(value, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (res.length() != 0) {
				res += "&";
			}

			res += name + "=" + encoded_value;
		}

		return res;
	}

	private void acquireWakeLock() {
		// An existing lock is neither recreated nor acquired again, so repeated calls do not
		// stack.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire();
		}

	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			// Clearing the field lets the next acquire build a new lock.
			wakeLock = null;
		}
	}
}
