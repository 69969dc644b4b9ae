/* Stand-in for the cocos2d-x engine's activity, which is not in this project. It draws nothing;
 * the main thread stands in for the engine's GL thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps only the context; the engine's onCreate also builds its GL view.
		sContext = this;
	}

	public void runOnGLThread(Runnable runnable) {
		Log.i(TAG, "runOnGLThread");
		runOnUiThread(runnable);
	}
}
