/* Stand-in for the game SDK's payment error, which is not in this project. */
package com.game.sdk.domain;

public class PaymentErrorMsg {
	public String msg;

	public PaymentErrorMsg(String msg) {
		this.msg = msg;
	}
}
