/* Stand-in for the game SDK's manager (sign-in and billing), which is not in this project. The
 * signed-in account is the system property ytsdk.account; billing always answers unpaid. Nothing
 * is drawn: each call is logged. */
package com.game.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;

public class YTSDKManager {
	private static final String TAG = "YTSDKManager";
	private static YTSDKManager instance;

	protected YTSDKManager() {
	}

	public static synchronized YTSDKManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new YTSDKManager();
		}
		Log.i(TAG, "getInstance " + activity.getClass().getSimpleName());
		return instance;
	}

	public void showLogin(Activity activity, boolean autoLogin, OnLoginListener listener) {
		String account = System.getProperty("ytsdk.account");
		Log.i(TAG, "showLogin account=" + account);
		if (TextUtils.isEmpty(account)) {
			listener.loginError(new LoginErrorMsg("no account is signed in"));
		} else {
			listener.loginSuccess(new LogincallBack(account, System.currentTimeMillis() / 1000));
		}
	}

	public void showPay(Activity activity, String roleID, String money, String serverID,
			String gameName, String productDes, String extra, String attach,
			OnPaymentListener listener) {
		Log.i(TAG, "showPay role=" + roleID + " money=" + money + " server=" + serverID
				+ " game=" + gameName + " product=" + productDes + " attach=" + attach);
		listener.paymentError(new PaymentErrorMsg("the payment was not made"));
	}

	public void showFloatView() {
		Log.i(TAG, "showFloatView");
	}

	public void removeFloatView() {
		Log.i(TAG, "removeFloatView");
	}

	public void recycle() {
		Log.i(TAG, "recycle");
	}
}
