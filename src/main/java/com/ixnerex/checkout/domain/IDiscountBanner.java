package com.ixnerex.checkout.domain;

import java.io.Serializable;

/**
 * The banner that shows a discount amount. Colors are null when the default ones apply.
 */
public interface IDiscountBanner extends Serializable {

	String getLeftText();

	String getSecondLineText();

	Integer getBackgroundColor();

	Integer getTextColor();
}
