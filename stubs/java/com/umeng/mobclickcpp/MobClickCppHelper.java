/* Stand-in for the analytics SDK's helper, which is not in this project: it logs what it is asked
 * and sends nothing. */
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
	private static final String TAG = "MobClickCppHelper";

	public static void loadLibrary() {
		Log.i(TAG, "loadLibrary");
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}
}
