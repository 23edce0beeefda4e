/*
 * Strategy for the tab listing every result: it enables parent notification, sorting parameters,
 * pagination, filters, sorting, search and no-result tracking, and the cross-selling banner, and
 * it builds a header naming the search's city.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

public class DestinationServiceListStrategyAll extends AbstractDestinationServiceListStrategy {

	/**
	 * Set by the creator and returned by getNameTab, which the list fragment passes to analytics
	 * and the map screen.
	 */
	private String tabName;
	
	public DestinationServiceListStrategyAll(String tabName) {
		this.tabName = tabName;
	}

	@Override
	public boolean notifyParent() {
		return true;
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
	public boolean isTrackingSearch() {
		return true;
	}

	@Override
	public boolean isTrackingSearchNoResult() {
		return true;
	}

	@Override
	public String getNameTab() {
		return tabName;
	}

	@Override
	public CharSequence getHeaderText(Context context, DestinationServiceSearch destinationServiceSearch, int itemCount) {
		// The header is the grey tktTabAllHeader text, a space, then the city name in bold.
		// itemCount is not used, and the search must have a city for getCity().getName() to
		// succeed.
		Spannable feedbackText = new SpannableString(context.getResources().getString(R.string.tktTabAllHeader));
		feedbackText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey2)), 0, feedbackText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String cityName = destinationServiceSearch.getCity().getName();
		Spannable city = new SpannableString(cityName);
		city.setSpan(new StyleSpan(Typeface.BOLD), 0, city.length(), 0);
		return TextUtils.concat(feedbackText, " ", city);
	}
	
	@Override
	public boolean hasCrossSellingBanner() {
		return true;
	}
}
