/*
 * Contract for fetching card bitmaps by type, company and bank code, fetching a cash bitmap, and
 * logging image cache statistics.
 */
package com.ixnerex.shopping.ui;

import android.graphics.Bitmap;

public interface ICreditCardBitMapManager {

	public Bitmap getCreditCardBitMap(String creditCardType, String creditCardCompanyCode, String creditCardBankCode);

	public Bitmap getCardBitmap(String cardType, String companyCode, String bankCode);

	public Bitmap getCashBitmap();

	/**
	 * Logs how the cached images were resolved.
	 */
	public void logStatistics();
	
}
