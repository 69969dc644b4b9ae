/* Stand-in for the game SDK's sign-in error, which is not in this project. */
package com.game.sdk.domain;

public class LoginErrorMsg {
	public String msg;

	public LoginErrorMsg(String msg) {
		this.msg = msg;
	}
}
