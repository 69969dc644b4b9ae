/*
 * Connects Lua game scripts to the YTSDKManager login and payment screens and reports each outcome
 * back to Lua as a string. init must run first, because it stores the activity and manager that
 * every other method uses. Monster calls init in onCreate and forwards its resume, stop and
 * destroy events to resume, stop and exit.
 */
package com.galvilin.monster.jd;

import android.app.Activity;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.util.InitConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AYSDKHelper {

	public static Activity activity;
	public static int luaLoginCallback;
	public static int luaPayCallback;
	public static YTSDKManager sdkManager;

	public static void init(Activity act) {
		activity = act;
		InitConfig.gameID = "GID147073627087";
		sdkManager = YTSDKManager.getInstance(act);
	}

	public static void login(final int callback) {
		// The listener reads this static field when the result arrives, not the captured argument,
		// so a later login call made before this one finishes sends the result to the newer
		// handle.
		luaLoginCallback = callback;
		
		final OnLoginListener loginListener = new OnLoginListener(){
			@Override
			public void loginSuccess(LogincallBack logincallback) {
				String id = logincallback.username;
				String logintime = Long.toString(logincallback.logintime);
				// Success reaches Lua as fields joined by "||__||", for example
				// "true||__||player1||__||123". A failure sends "false||__||" followed by the
				// SDK's message.
				callLua(luaLoginCallback, "true||__||" + id + "||__||" + logintime);
				sdkManager.showFloatView();
			}
			@Override
			public void loginError(LoginErrorMsg error) {
				String errorMsg = error.msg;
				callLua(luaLoginCallback, "false||__||" + errorMsg);
			}
		};
		
 		sdkManager.showLogin(activity, true, loginListener);
	}

	public static void pay(final int callback, String roleID, String money,
			String serverID, String productDes, String attach) {
		luaPayCallback = callback;
		
		final OnPaymentListener paymentListener = new OnPaymentListener(){
			@Override
			public void paymentSuccess(PaymentCallbackInfo paymentcallbackInfo) {
				// Payment success sends only "true", with no extra fields, unlike login.
				callLua(luaPayCallback, "true");
			}
			@Override
			public void paymentError(PaymentErrorMsg error) {
				String errorMsg = error.msg;
				callLua(luaPayCallback, "false||__||" + errorMsg);
			}
		};
		
		sdkManager.showPay(activity, roleID, money, serverID, "战影三国", productDes, "",
				attach, paymentListener);
	}

	// Runs the Lua callback on the GL thread, then releases its handle.
	private static void callLua(final int callback, final String value) {
		((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, value);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
			}
		});
	}

	public static void exit() {
		sdkManager.recycle();
	}
	
	public static void resume() {
		sdkManager.showFloatView();
	}
	
	public static void stop() {
		sdkManager.removeFloatView();
	}
}
