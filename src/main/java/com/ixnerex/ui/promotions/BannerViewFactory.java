/*
 * Inflates and fills the banner views for each kind of promotion: bubble or home banners, two-line
 * list or daily-deal banners, discount-amount banners and thanks banners. Each public builder
 * picks the Banner it needs from a Promotion and hands it to a private builder. That builder
 * inflates a layout without attaching it and applies the texts, colours and logo. Only
 * addDiscountAmountBanner adds the view to its container itself; for every other builder, the
 * caller attaches the returned view.
 */
package com.ixnerex.ui.promotions;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.promotions.Banner;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public abstract class BannerViewFactory {
	
	public static View buildHomeBannerView(Context context, Promotion discount, ViewGroup container) {
		return buildBubbleBannerView(context, discount, container, R.layout.home_banner);
	}

	public static View buildBubbleBannerView(Context context, Promotion discount, ViewGroup container) {
		return buildBubbleBannerView(context, discount, container, R.layout.bubble_banner);
	}
	
	/**
	 * Both bubble variants share this code and differ only in the layout resource, which must
	 * contain the logo and discount_text views. The text is the left text plus a space and the
	 * logo alt when there is one, for example "20% off" and "Bank" give "20% off Bank". When a
	 * logo exists, the image helper gets the left text alone for the same text view.
	 */
	private static View buildBubbleBannerView(Context context, Promotion discount, ViewGroup container, int layoutBanner) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bannerView = layoutInflater.inflate(layoutBanner, container, false);
		
		ImageView bannerlogo = (ImageView) bannerView.findViewById(R.id.logo);
		TextView discountText = (TextView) bannerView.findViewById(R.id.discount_text);
		
		String discountLeftText = discount.getHomeBanner().getLeftText();
		discountText.setText(discountLeftText + (discount.getHomeBanner().getLogoAlt() != null ? " " + discount.getHomeBanner().getLogoAlt() : ""));
		if(discount.getHomeBanner().hasLogo()) {
			ImageLoaderUtils.displayImageWithDifferentTextOnFinish(discount.getHomeBanner().getLogoUrl(), bannerlogo, discountText, discountLeftText);
		}
		
		return bannerView;
	}
	
	public static View buildListBannerView(Context context, Promotion discount, ViewGroup container) {
		return build2linesBannerView(context, discount.getListBanner(), container);
	}

	public static View buildDailyDealsBannerView(Context context, Promotion discount, ViewGroup container) {
		return build2linesBannerView(context, discount.getDailyDealsBanner(), container);
	}
	
	/**
	 * Serves both the list banner and the daily-deals banner, so list_banner must hold all five
	 * views looked up below. When a colour is null, the layout's own colour stays in place.
	 */
	private static View build2linesBannerView(Context context, Banner banner, ViewGroup container) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bannerView = layoutInflater.inflate(R.layout.list_banner, container, false);
		
		TextView leftText = (TextView) bannerView.findViewById(R.id.leftText);
		TextView rightText = (TextView) bannerView.findViewById(R.id.rightText);
		TextView secondLineText = (TextView) bannerView.findViewById(R.id.secondLineText);
		TextView logoAlt = (TextView) bannerView.findViewById(R.id.logoAlt);
		ImageView logo = (ImageView) bannerView.findViewById(R.id.logo);
		
		leftText.setText(banner.getLeftText());
		rightText.setText(banner.getRightText());
		logoAlt.setText(banner.getLogoAlt());
		// An empty second line is removed with GONE, not just left blank, so the banner shrinks to
		// one line.
		if ( StringUtils.isEmpty(banner.getSecondLineText()) ) {
			secondLineText.setVisibility(View.GONE);
		} else {
			secondLineText.setText(banner.getSecondLineText());
		}
		if(banner.getTextColor() != null) {
			leftText.setTextColor(banner.getTextColor());
			rightText.setTextColor(banner.getTextColor());
			secondLineText.setTextColor(banner.getTextColor());
			logoAlt.setTextColor(banner.getTextColor());
		}
		if(banner.getBackgroundColor() != null) {
			bannerView.setBackgroundColor(banner.getBackgroundColor());
		}
		logoAlt.setText(banner.getLogoAlt());
		// With no logo, the logo ImageView is left empty and only the alt text set above is shown.
		if(banner.hasLogo()) {
			ImageLoaderUtils.displayImageWithDifferentTextOnFinish(banner.getLogoUrl(), logo, logoAlt, null);
		}
		
		return bannerView;
	}
	
	public static View buildDiscountAmountBannerView(Context context, Promotion discount, ViewGroup container) {
		return buildDiscountAmountBannerView(context, discount.getDiscountAmountBanner(), container);
	}
	
	/**
	 * Adds a banner only when the container and the banner exist and the calculator reports an
	 * applied discount, and returns whether it added one. priceCalculator and checkoutCurrency are
	 * dereferenced only after those checks pass.
	 */
	public static boolean addDiscountAmountBanner(ViewGroup bannerContainer, PriceCalculator priceCalculator, Banner discountAmountBanner, ICurrency checkoutCurrency) {
		if (bannerContainer != null && discountAmountBanner != null && priceCalculator.isDiscountApplied()) {
			View bannerView = buildDiscountAmountBannerView(bannerContainer.getContext(), discountAmountBanner, bannerContainer);
			TextView discountAmount = (TextView) bannerView.findViewById(R.id.discountAmount);
			TextView discountCurrency = (TextView) bannerView.findViewById(R.id.discountCurrency);
			
			// intValue() drops any fractional part before formatting, so a discount of 12.75 is
			// shown from the value 12.
			discountAmount.setText(Utils.formatPrice(priceCalculator.getDiscountAmount().intValue()));
			// The minus sign goes in front of the currency mask, so the pair reads as a deduction,
			// such as "-$" next to the amount.
			discountCurrency.setText("-" + checkoutCurrency.getMask());
			 
			bannerContainer.addView(bannerView);
			return true;
		}
		return false;
	}

	/**
	 * Here the background colour goes on the inner discountBannerBackground layout, not the root
	 * view. The text colour is applied only to the second line, so leftText keeps the layout's
	 * colour.
	 */
	private static View buildDiscountAmountBannerView(Context context, Banner discountAmountBanner, ViewGroup container) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bannerView = layoutInflater.inflate(R.layout.discount_amount_banner, container, false);
		
		LinearLayout discountBannerBackground = (LinearLayout) bannerView.findViewById(R.id.discountBannerBackground);
		TextView leftText = (TextView) bannerView.findViewById(R.id.leftText);
		TextView secondLineText = (TextView) bannerView.findViewById(R.id.secondLineText);
		
		leftText.setText(discountAmountBanner.getLeftText());
		if ( StringUtils.isEmpty(discountAmountBanner.getSecondLineText()) ) {
			secondLineText.setVisibility(View.GONE);
		} else {
			secondLineText.setText(discountAmountBanner.getSecondLineText());
		}
		
		if(discountAmountBanner.getBackgroundColor() != null) {
			discountBannerBackground.setBackgroundColor(discountAmountBanner.getBackgroundColor());
		}
		if(discountAmountBanner.getTextColor() != null) {
			secondLineText.setTextColor(discountAmountBanner.getTextColor());
		}
		return bannerView;
	}
	
	/**
	 * Returns null when the promotion has no thanks banner, so callers must check before adding
	 * the view.
	 */
	public static View buildThanksBannerView(Context context, final Promotion discount, ViewGroup container) {
		if(discount.getThanksBanner() == null) {
			return null;
		}
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bannerView = layoutInflater.inflate(R.layout.thanks_banner, container, false);
		
		final ImageView thanksBannerImage = (ImageView) bannerView.findViewById(R.id.thanksBannerImage);
		ImageLoadingListener listener = null;
		// The click listener is attached only after the image finishes loading, so a banner whose
		// link is set but whose image failed or was cancelled cannot be clicked. With no link, no
		// listener is used at all.
		if (discount.getThanksBanner().getLink() != null) {
			listener = new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					//do nothing
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					//do nothing
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					thanksBannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ExternalAppsUtils.openUrl(discount.getThanksBanner().getLink());
							DespegarAnalyticsSender.get().trackThanksBannerOpen(discount.getId());
						}
					});
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					//do nothing
				}
			};
		}
		// The image is requested at the container width minus the margin on both sides, with a
		// height ten times that width. For example, a container 720 px wide with a 16 px margin
		// gives 688 and the URL suffix "/688x6880". The container's width is read directly, so
		// before layout it is 0 and the result is negative.
		int bannerWidth = container.getWidth() - ScreenUtils.convertDimenToPixel(R.dimen.thanksBannerMargin) * 2;
		String logoUrl = discount.getThanksBanner().getLogoUrl() + "/" + Integer.toString(bannerWidth) + "x" + Integer.toString(bannerWidth * 10);
		ImageLoaderUtils.displayImageWithoutDefault(logoUrl, thanksBannerImage, listener, true, true);
		
		return bannerView;
	}
}
