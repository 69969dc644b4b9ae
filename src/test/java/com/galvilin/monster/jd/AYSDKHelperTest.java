/*
 * Drives AYSDKHelper against the logging YTSDKManager inside a Robolectric Monster activity and
 * checks its effects through the log. The float view follows the activity's lifecycle. Login
 * answers a Lua handle with either an error or the account and a time. Pay passes the order
 * through and answers with the payment's outcome. Sign-in reads the system property ytsdk.account,
 * which signOut clears after each test so that an account never carries into the next one.
 */
package com.galvilin.monster.jd;

import static com.galvilin.monster.jd.MonsterTest.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AYSDKHelperTest {
	private static final String LUA = "Cocos2dxLuaJavaBridge";
	private ActivityController<Monster> controller;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(Monster.class).setup();
	}

	@After
	public void signOut() {
		System.clearProperty("ytsdk.account");
	}

	@Test
	public void lifecycleDrivesTheFloatViewAndRecycles() {
		assertTrue(logged("YTSDKManager", "showFloatView"));
		controller.pause().stop();
		assertTrue(logged("YTSDKManager", "removeFloatView"));
		controller.destroy();
		assertTrue(logged("YTSDKManager", "recycle"));
	}

	@Test
	public void loginAnswersTheHandle() throws Exception {
		System.clearProperty("ytsdk.account");
		// A login made on a worker thread does not answer the handle there: the answer appears
		// only once the main looper runs, as the assertion before idle shows.
		Thread sdk = new Thread(() -> AYSDKHelper.login(3));
		sdk.start();
		sdk.join();
		assertFalse(logged(LUA, "callLuaFunctionWithString 3"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(LUA, "callLuaFunctionWithString 3 false||__||no account is signed in"));
		System.setProperty("ytsdk.account", "hero");
		// Clearing the log makes get(0) below the answer to handle 4 and not an earlier line.
		ShadowLog.clear();
		AYSDKHelper.login(4);
		String answer = ShadowLog.getLogsForTag(LUA).get(0).msg;
		// The answer joins its fields with "||__||": the status, then the account, then the
		// sign-in time in seconds.
		assertTrue(answer, answer.matches("callLuaFunctionWithString 4 true\\|\\|__\\|\\|hero\\|\\|__\\|\\|\\d+"));
		assertTrue(logged("YTSDKManager", "showFloatView"));
	}

	@Test
	public void payHandsTheOrderOnAndAnswersTheHandle() {
		AYSDKHelper.pay(5, "role1", "6", "s2", "60 gems", "order-9");
		assertTrue(logged("YTSDKManager",
				"role=role1 money=6 server=s2 game=战影三国 product=60 gems attach=order-9"));
		assertTrue(logged(LUA, "callLuaFunctionWithString 5 false||__||the payment was not made"));
		assertFalse(logged(LUA, "callLuaFunctionWithString 5 true"));
		// Paid only here, in the tests: the SDK stand-in itself always answers unpaid.
		AYSDKHelper.sdkManager = new YTSDKManager() {
			@Override
			public void showPay(Activity activity, String roleID, String money, String serverID,
					String gameName, String productDes, String extra, String attach,
					OnPaymentListener listener) {
				listener.paymentSuccess(new PaymentCallbackInfo());
			}
		};
		AYSDKHelper.pay(6, "role1", "6", "s2", "60 gems", "order-10");
		assertTrue(logged(LUA, "callLuaFunctionWithString 6 true"));
	}
}
