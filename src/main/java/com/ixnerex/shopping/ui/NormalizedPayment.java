/*
 * Classifies payment type strings by comparing them, ignoring case, to the deposit and transfer
 * values from MapiFieldsValues. A payment counts as cash when it matches either one.
 */
package com.ixnerex.shopping.ui;

import com.ixnerex.commons.utils.StringUtils;

public class NormalizedPayment {

	public static boolean isCashPayment(String paymentType) {
		return isDepositPayment(paymentType) || isTransferPayment(paymentType);
	}
	
	public static boolean isDepositPayment(String paymentType) {
		return StringUtils.equalsIgnoreCase(MapiFieldsValues.DEPOSIT_TYPE.getFieldValue(), paymentType);
	}
	
	public static boolean isTransferPayment(String paymentType) {
		return StringUtils.equalsIgnoreCase(MapiFieldsValues.TRANSFER_TYPE.getFieldValue(), paymentType);
	}
	
}
