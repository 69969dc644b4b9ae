/* Stand-in for the game SDK's payment result, which is not in this project. */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
}
