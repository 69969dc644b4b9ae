/* Stand-in for the push SDK's registrar, which is not in this project: it gives the device token
 * that PushAgent.enable made, "" before. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	static String registrationId = "";

	public static String getRegistrationId(Context context) {
		return registrationId;
	}
}
