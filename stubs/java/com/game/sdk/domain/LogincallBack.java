/* Stand-in for the game SDK's sign-in result, which is not in this project. */
package com.game.sdk.domain;

public class LogincallBack {
	public String username;
	public long logintime;

	public LogincallBack(String username, long logintime) {
		this.username = username;
		this.logintime = logintime;
	}
}
