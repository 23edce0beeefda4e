package com.ixnerex.checkout.v1.domain;

import android.graphics.Bitmap;

/**
 * Produces the images of cards and of cash payments.
 */
public interface ICreditCardBitMapManager {

	Bitmap getCardBitmap(String cardType, String companyCode, String bankCode);

	/**
	 * The same image as getCardBitmap, under the name the account screens use.
	 */
	Bitmap getCreditCardBitMap(String creditCardType, String creditCardCompanyCode, String creditCardBankCode);

	Bitmap getCashBitmap();

	/**
	 * Logs how the cached images were resolved.
	 */
	void logStatistics();
}
