/* Stand-in for the push SDK's registration callback, which is not in this project. */
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
