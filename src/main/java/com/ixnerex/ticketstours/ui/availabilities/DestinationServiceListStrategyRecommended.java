/*
 * Strategy for the recommended tab: it asks for results ordered by rating and limited to ten,
 * supplies its own empty-view text, enables filterLimitResultMap, and builds a header whose first
 * part depends on the number of results.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.List;

public class DestinationServiceListStrategyRecommended extends AbstractDestinationServiceListStrategy {
	
	/**
	 * Query parameter names and values appended by addSearchParams; DEFAULT_LIMIT_VALUE is sent as
	 * the string "10".
	 */
	private final static String ORDER_BY = "order_by";
	private final static String ORDER_BY_VALUE = "rating";
	private final static String LIMIT = "limit";
	private final static int DEFAULT_LIMIT_VALUE = 10;
	private String tabName;
	
	public DestinationServiceListStrategyRecommended(String tabName) {
		this.tabName = tabName;
	}

	@Override
	public void addSearchParams(List<NameValuePair> urlParameters) {
		urlParameters.add(new BasicNameValuePair(ORDER_BY, ORDER_BY_VALUE));
		urlParameters.add(new BasicNameValuePair(LIMIT, String.valueOf(DEFAULT_LIMIT_VALUE)));
	}

	@Override
	public int getEmptyViewTextResourceID() {
		return R.string.tktTabRecommendedEmptyText;
	}

	@Override
	public String getNameTab() {
		return tabName;
	}
	
	@Override
	public CharSequence getHeaderText(Context context, DestinationServiceSearch destinationServiceSearch, int itemCount) {
		// itemCount picks the plural form and also fills its placeholder (one item's form shows no
		// number).
		Spannable threeItemsText = new SpannableString(context.getResources().getQuantityString(R.plurals.tktTabRecommendedHeader, itemCount, itemCount));
		// The first part is grey and the continuation bold, joined by a space. With 3 results the
		// header is the plural text for 3, a space, then the bold continuation text.
		threeItemsText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey2)), 0, threeItemsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable topThreeText = new SpannableString(context.getResources().getString(R.string.tktTabRecommendedHeaderContinue));
		topThreeText.setSpan(new StyleSpan(Typeface.BOLD), 0, topThreeText.length(), 0);
		return TextUtils.concat(threeItemsText, " ", topThreeText);	}

	@Override
	public boolean filterLimitResultMap() {
		return true;
	}

}
