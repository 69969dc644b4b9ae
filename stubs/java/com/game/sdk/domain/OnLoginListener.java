/* Stand-in for the game SDK's sign-in listener, which is not in this project. */
package com.game.sdk.domain;

public interface OnLoginListener {
	void loginSuccess(LogincallBack logincallback);

	void loginError(LoginErrorMsg error);
}
