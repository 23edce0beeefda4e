/*
 * Strategy for the last-minute tab: it adds a last_minute request parameter, enables sorting
 * parameters, pagination, filters and sorting, and shows its own empty text and a two-part header.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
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

public class DestinationServiceListStrategyTomorrow extends AbstractDestinationServiceListStrategy {

	private final static String LAST_MINUTE = "last_minute";
	private final static String LAST_MINUTE_VALUE = "";
	/**
	 * Set by the creator and returned by getNameTab, which the list fragment passes to analytics
	 * and the map screen.
	 */
	private String tabName;

	public DestinationServiceListStrategyTomorrow(String tabName) {
		this.tabName = tabName;
	}

	@Override
	public void addSearchParams(List<NameValuePair> urlParameters) {
		// Appends a single last_minute pair to the caller's list and keeps the entries already
		// there.
		urlParameters.add(new BasicNameValuePair(LAST_MINUTE, LAST_MINUTE_VALUE));
	}

	@Override
	public int getEmptyViewTextResourceID() {
		return R.string.tktTabTomorrowEmptyText;
	}

	@Override
	public boolean shouldAddSortingParams() {
		return true;
	}

	@Override
	public boolean isPaginated() {
		return true;
	}

	@Override
	public boolean showFilters() {
		return true;
	}

	@Override
	public boolean showSorting() {
		return true;
	}

	@Override
	public String getNameTab() {
		return tabName;
	}

	@Override
	public CharSequence getHeaderText(Context context, DestinationServiceSearch destinationServiceSearch, int itemCount) {
		Spannable feedbackText = new SpannableString(context.getResources().getString(R.string.tktTabTomorrowHeader));
		feedbackText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey2)), 0, feedbackText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable feedbackTextContinue = new SpannableString(context.getResources().getString(R.string.tktTabTomorrowHeaderContinue));
		feedbackTextContinue.setSpan(new StyleSpan(Typeface.BOLD), 0, feedbackTextContinue.length(), 0);
		return TextUtils.concat(feedbackText, " ", feedbackTextContinue);
	}
}
