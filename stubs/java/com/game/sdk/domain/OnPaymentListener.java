/* Stand-in for the game SDK's payment listener, which is not in this project. */
package com.game.sdk.domain;

public interface OnPaymentListener {
	void paymentSuccess(PaymentCallbackInfo paymentcallbackInfo);

	void paymentError(PaymentErrorMsg error);
}
