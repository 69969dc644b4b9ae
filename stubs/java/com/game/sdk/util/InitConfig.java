/* Stand-in for the game SDK's configuration, which is not in this project. */
package com.game.sdk.util;

public class InitConfig {
	public static String gameID;
}
