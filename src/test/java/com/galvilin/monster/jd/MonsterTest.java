/*
 * Checks the Monster activity's launch work and its static helpers under Robolectric, reading
 * effects from the shadowed system services and from the log. The logged helper is shared with the
 * other test classes. It reports whether any line under a tag contains the text, so it matches
 * substrings and ignores order and count.
 */
package com.galvilin.monster.jd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;

import com.game.sdk.util.InitConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MonsterTest {
	private Monster monster;

	@Before
	public void launch() {
		monster = Robolectric.buildActivity(Monster.class).setup().get();
	}

	static boolean logged(String tag, String text) {
		// The log holds everything since the test began, launch included, so a caller that needs a
		// later answer clears it first, as the login test does.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void launchStartsEverything() throws Exception {
		assertTrue(logged("MobClickCppHelper", "init com.galvilin.monster.jd"));
		assertSame(monster, Monster.instance);
		Intent service = shadowOf(monster).getNextStartedService();
		assertEquals("com.galvilin.monster.jd.startPushIntent", service.getAction());
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals(Monster.class.getCanonicalName(), shadowOf(lock).getTag());
		assertEquals("GID147073627087", InitConfig.gameID);
		assertTrue(logged("YTSDKManager", "getInstance Monster"));
		String info = ShadowLog.getLogsForTag("cocos2d-x debug info").get(0).msg;
		assertTrue(new JSONObject(info).has("device_id"));
	}

	@Test
	public void onlyTheFirstBackPressIsConsumed() {
		KeyEvent first = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back press (repeat count 0) is consumed by Monster and so gets no tracking
		// flag; a repeat is passed on, and other keys are not consumed.
		assertTrue(monster.onKeyDown(KeyEvent.KEYCODE_BACK, first));
		assertEquals(0, first.getFlags() & KeyEvent.FLAG_START_TRACKING);
		// The default handling starts tracking a Back press.
		KeyEvent repeat = KeyEvent.changeTimeRepeat(first, 0, 1);
		monster.onKeyDown(KeyEvent.KEYCODE_BACK, repeat);
		assertNotEquals(0, repeat.getFlags() & KeyEvent.FLAG_START_TRACKING);
		assertFalse(monster.onKeyDown(KeyEvent.KEYCODE_A,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void keepWakeHoldsOneLockAndReleasesIt() {
		PowerManager.WakeLock lock = monster.wakeLock;
		// Asking to keep wake while the lock is held reuses that lock. Releasing and then asking
		// again leaves monster.wakeLock held. Destroying a second Monster releases the lock it
		// took at launch.
		Monster.setKeepWake(1);
		assertSame(lock, monster.wakeLock);
		Monster.setKeepWake(0);
		assertFalse(lock.isHeld());
		Monster.setKeepWake(1);
		assertTrue(monster.wakeLock.isHeld());
		Robolectric.buildActivity(Monster.class).setup().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void deviceInfoFallsBackFromDeviceIdToMacToAndroidId() throws Exception {
		TelephonyManager tm = (TelephonyManager) monster.getSystemService(Context.TELEPHONY_SERVICE);
		// device_id falls back in order: the telephony id, then the Wi-Fi MAC when that id is
		// null, then ANDROID_ID when the MAC is empty, while the mac key keeps the empty MAC.
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001",
				new JSONObject(Monster.getDeviceInfo(monster)).getString("device_id"));
		shadowOf(tm).setDeviceId(null);
		JSONObject info = new JSONObject(Monster.getDeviceInfo(monster));
		assertEquals(info.getString("mac"), info.getString("device_id"));
		WifiManager wifi = (WifiManager) monster.getSystemService(Context.WIFI_SERVICE);
		WifiInfo noMac = wifi.getConnectionInfo();
		shadowOf(noMac).setMacAddress("");
		shadowOf(wifi).setConnectionInfo(noMac);
		Settings.Secure.putString(monster.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		info = new JSONObject(Monster.getDeviceInfo(monster));
		assertEquals("", info.getString("mac"));
		assertEquals("a1b2", info.getString("device_id"));
	}

	@Test
	public void deviceIdListsFifteenKeysWithCellLocation() {
		TelephonyManager tm = (TelephonyManager) monster.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkOperator("460 01&x");
		GsmCellLocation gsm = new GsmCellLocation();
		gsm.setLacAndCid(12, 34);
		shadowOf(tm).setCellLocation(gsm);
		String query = "&" + Monster.getDeviceID() + "&";
		// Splitting "&" + query + "&" gives one empty leading part plus one per key, because split
		// drops the trailing empty part, so 16 parts means 15 keys.
		assertEquals(16, query.split("&").length);
		for (String pair : new String[] {"&no=460+01%26x&", "&pn=com.galvilin.monster.jd&",
				"&vc=1&", "&ci=34&", "&la=12&"}) {
			assertTrue(query, query.contains(pair));
		}
		CdmaCellLocation cdma = new CdmaCellLocation();
		// For CDMA, ci is the base station id (56) and la is the network id (78).
		cdma.setCellLocationData(56, 0, 0, 1, 78);
		shadowOf(tm).setCellLocation(cdma);
		query = "&" + Monster.getDeviceID() + "&";
		assertTrue(query, query.contains("&ci=56&") && query.contains("&la=78&"));
	}

	@Test
	public void platformIsLocal() {
		assertEquals("LOCAL", Monster.getAnrdoidPlatform());
	}
}
