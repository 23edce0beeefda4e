/*
 * Enumerates promotion filter options, each pairing a filter key with an optional localized label
 * resource and an icon flag; byName maps a key back to its constant.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.hotels.R;

public enum PromoPercentageType {

	ALL("promo_percentage:all", R.string.htlFilterAll, false), TWENTY("promo_percentage:20", R.string.htlFilterTwenty, false), FIFTY("promo_percentage:50",
			R.string.htlFilterFifty, false), MOBILE_ONLY("promo_type:MOBILE", null, true);

	/**
	 * MOBILE_ONLY passes no label resource, so its hasText is false and getText returns null; it
	 * is the only constant with an icon.
	 */
	private PromoPercentageType(String name, Integer descriptionResourceId, boolean hasIcon) {
		this.name = name;
		this.hasIcon = hasIcon;
		this.textResourceId = descriptionResourceId;
	}

	private String name;
	private boolean hasIcon;
	private Integer textResourceId;

	public boolean hasText() {
		return textResourceId != null;
	}

	public boolean hasIcon() {
		return hasIcon;
	}

	public String getText() {
		return textResourceId != null ? LocalizationUtils.getString(textResourceId) : null;
	}

	public static PromoPercentageType byName(String name) {
		for (PromoPercentageType promoType : values()) {
			// Matches the filter key, not the enum constant name; an unknown or null key returns
			// null.
			if (promoType.name.equals(name)) {
				return promoType;
			}
		}
		return null;
	}

}
