/*
 * Builds a discount banner view from an IDiscountBanner. buildDiscountAmountBannerView inflates
 * the layout without attaching it and fills the label text and any optional colors.
 * addDiscountAmountBanner then writes the discount amount and the currency into that view and
 * appends it to the container. It does this only when the container and banner exist and the price
 * calculator reports a discount applied.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;

public abstract class AmountBannerViewFactory {

	/**
	 * 
	 * @param bannersContainerViewGroup
	 *            donde se deberia agregar el banner
	 * @return true si se agrego el banner
	 */
	public static boolean addDiscountAmountBanner(ViewGroup bannersContainerViewGroup, PriceCalculator priceCalculator,
			IDiscountBanner discountAmountBanner, ICurrency checkoutCurrency) {
		// Short-circuit order means priceCalculator is only dereferenced once the container and
		// banner are known to be non-null.
		if (bannersContainerViewGroup != null && discountAmountBanner != null && priceCalculator.isDiscountApplied()) {

			View discountAmountBannerView = buildDiscountAmountBannerView(bannersContainerViewGroup.getContext(),
				discountAmountBanner, bannersContainerViewGroup);

			TextView discountAmount = (TextView) discountAmountBannerView.findViewById(R.id.discountAmount);
			TextView discountCurrency = (TextView) discountAmountBannerView.findViewById(R.id.discountCurrency);

			// intValue drops any fractional part before formatting, so a discount of 150.9 is
			// shown from 150.
			discountAmount.setText(Utils.formatPrice(priceCalculator.getDiscountAmount().intValue()));
			// The currency mask gets a leading minus so the banner reads as a deduction, for
			// example "-" followed by the mask.
			discountCurrency.setText("-" + checkoutCurrency.getMask());

			bannersContainerViewGroup.addView(discountAmountBannerView);

			return true;
		}

		return false;
	}

	public static View buildDiscountAmountBannerView(Context context, IDiscountBanner discountAmountBanner,
			ViewGroup parentView) {

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the parent with attachToRoot false lets the inflated root use the parent's
		// layout params without being added; the caller adds it.
		View bannerView = layoutInflater.inflate(R.layout.chk_discount_amount_banner, parentView, false);

		LinearLayout discountBannerBackground = (LinearLayout) bannerView.findViewById(R.id.discountBannerBackground);
		TextView leftText = (TextView) bannerView.findViewById(R.id.leftText);
		TextView secondLineText = (TextView) bannerView.findViewById(R.id.secondLineText);

		leftText.setText(discountAmountBanner.getLeftText());

		// An empty second line is set to GONE, which removes it from the layout rather than
		// leaving a blank row.
		if (StringUtils.isEmpty(discountAmountBanner.getSecondLineText())) {
			secondLineText.setVisibility(View.GONE);
		} else {
			secondLineText.setText(discountAmountBanner.getSecondLineText());
		}

		// Colors are applied only when supplied; otherwise the layout's defaults stay. The text
		// color affects only the second line.
		if (discountAmountBanner.getBackgroundColor() != null) {
			discountBannerBackground.setBackgroundColor(discountAmountBanner.getBackgroundColor());
		}

		if (discountAmountBanner.getTextColor() != null) {
			secondLineText.setTextColor(discountAmountBanner.getTextColor());
		}

		return bannerView;
	}
}
