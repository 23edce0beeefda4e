/*
 * Card that shows a secret deals promotion whose title, text and buttons depend on whether the
 * user is logged in. fillBannerResults builds its strings from the promotion details and also
 * controls a filter button, while fillBannerDetails uses strings without arguments. Both hand four
 * candidate texts to fillBanner, which picks the logged-in or logged-out pair and stores the
 * listener. Button clicks wired in init are forwarded to that stored listener, so a fill method
 * must run before any click.
 */
package com.ixnerex.hotels.ui.secretdeals;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.SecretDealsAvailabilityInfo;
import com.ixnerex.hotels.domain.SecretDealsUserInfo;
import com.ixnerex.hotels.domain.search.HotelsPromoDetails;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

public class SecretDealsPromotionBannerView extends CardView {

	protected TextView				secretDealsBannerTitle;
	protected TextView				secretDealsBannerText;
	protected Button				secretDealsLoginButton;
	protected Button				secretDealsFilterButton;
	/**
	 * Filter state last given by results mode for a logged-in user. The filter button sends its
	 * negation to the listener.
	 */
	protected boolean				isSecretDealsFiltered;
	/**
	 * Replaced on every fill, so clicks always reach the listener of the most recent fill call.
	 */
	private OnSecretDealsClickListener	listener;

	/**
	 * All three constructors go through init, so the inflated children and click handlers exist
	 * however the view is created.
	 */
	public SecretDealsPromotionBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public SecretDealsPromotionBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SecretDealsPromotionBannerView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// Passing this as the root attaches the banner layout directly to the card, so the
		// findViewById calls below search within it.
		LayoutInflater.from(context).inflate(R.layout.htl_secret_deals_banner, this);
		secretDealsBannerTitle = (TextView) findViewById(R.id.secretDealsBannerTitle);
		secretDealsBannerText = (TextView) findViewById(R.id.secretDealsBannerText);
		secretDealsLoginButton = (Button) findViewById(R.id.secretDealsLoginButton);
		secretDealsFilterButton = (Button) findViewById(R.id.secretDealsFilterButton);

		secretDealsLoginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickLogin();
			}
		});

		secretDealsFilterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read at click time, not when the handler is set, so the latest
				// filter state is used. For example, if the filter is on (true), the listener
				// receives false.
				onClickFilter(!isSecretDealsFiltered);
			}
		});
	}

	public void fillBannerResults(SecretDealsAvailabilityInfo secretDealsAvailabilityInfo, OnSecretDealsClickListener onClickListener, int titleNotLoggedStringRes, int titleLoggedStringRes,
			int descNotLoggedStrigRes, int descLoggedStringRes, boolean isSecretDealsFiltered) {
		// Both the user info and the promotion details are dereferenced, so the availability info
		// must carry both.
		SecretDealsUserInfo userInfo = secretDealsAvailabilityInfo.getUserInfo();
		// The filter button is shown only to logged-in users, and its label says whether it will
		// add or remove the filter.
		if (userInfo.isUserLogged()) {
			secretDealsFilterButton.setVisibility(View.VISIBLE);
			secretDealsFilterButton.setText(isSecretDealsFiltered ? getContext().getString(R.string.htlSecretDealsBannerResultsRemoveFilterText) : getContext().getString(
					R.string.htlSecretDealsBannerResultsFilterText));
			// For logged-out users the stored filter state keeps its earlier value, because the
			// button is hidden.
			this.isSecretDealsFiltered = isSecretDealsFiltered;
		} else {
			secretDealsFilterButton.setVisibility(View.GONE);
		}
		HotelsPromoDetails promoDetails = secretDealsAvailabilityInfo.getPromoDetails();
		String titleNotLogged = getContext().getString(titleNotLoggedStringRes, promoDetails.getPercentage());
		String titleLogged;
		// If the first name is empty, a generic logged-in title replaces the passed resource. The
		// same fallback is used in details mode.
		if (!StringUtils.isEmpty(userInfo.getUserFirstName())) {
			titleLogged = getContext().getString(titleLoggedStringRes, userInfo.getUserFirstName());
		} else {
			titleLogged = getContext().getString(R.string.htlSecretDealsBannerTitleLoggedWithoutName);
		}
		String descNotLogged = getContext().getString(descNotLoggedStrigRes, promoDetails.getAmount());
		// The logged-out title gets the promotion percentage, and both texts get the promotion
		// amount. The logged-in text is HTML-formatted into a Spanned.
		Spanned descLogged = ShoppingStringsUtils.getHtmlFormattedString(getContext(), descLoggedStringRes, promoDetails.getAmount());

		fillBanner(onClickListener, titleNotLogged, titleLogged, descNotLogged, descLogged, userInfo.isUserLogged());
	}

	/**
	 * Details mode formats no promotion values and never touches the filter button or the stored
	 * filter state.
	 */
	public void fillBannerDetails(SecretDealsUserInfo userInfo, OnSecretDealsClickListener onClickListener, int titleNotLoggedStringRes, int titleLoggedStringRes, int descNotLoggedStrigRes,
			int descLoggedStringRes) {
		String titleNotLogged = getContext().getString(titleNotLoggedStringRes);
		String titleLogged;
		if (!StringUtils.isEmpty(userInfo.getUserFirstName())) {
			titleLogged = getContext().getString(titleLoggedStringRes, userInfo.getUserFirstName());
		} else {
			titleLogged = getContext().getString(R.string.htlSecretDealsBannerTitleLoggedWithoutName);
		}
		String descNotLogged = getContext().getString(descNotLoggedStrigRes);
		String descLogged = getContext().getString(descLoggedStringRes);

		fillBanner(onClickListener, titleNotLogged, titleLogged, descNotLogged, descLogged, userInfo.isUserLogged());
	}

	/**
	 * Only one title and text pair is shown, and the login button is visible only to logged-out
	 * users. The CharSequence parameters accept both plain and Spanned texts.
	 */
	private void fillBanner(OnSecretDealsClickListener onClickListener, CharSequence titleNotLogged, CharSequence titleLogged, CharSequence descNotLogged, CharSequence descLogged,
			boolean isLogged) {
		this.listener = onClickListener;
		if (isLogged) {
			secretDealsBannerTitle.setText(titleLogged);
			secretDealsBannerText.setText(descLogged);
			secretDealsLoginButton.setVisibility(View.GONE);
		} else {
			secretDealsBannerTitle.setText(titleNotLogged);
			secretDealsBannerText.setText(descNotLogged);
			secretDealsLoginButton.setVisibility(View.VISIBLE);
		}
	}

	private void onClickLogin() {
		listener.onSecretDealsClickLogin();
	}

	private void onClickFilter(boolean remove) {
		listener.onSecretDealsClickFilter(remove);
	}
}
