/*
 * List adapter for currencies, with a search filter. Each row shows the currency description, its
 * id and a flag for the currency's country. The adapter keeps a full copy of the list it was
 * given. The Filter narrows that copy by each space-separated word of the typed text, and then
 * replaces the displayed items with the matches. Because filtering always starts from the full
 * copy, deleting characters brings back currencies that an earlier filter had removed.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.app.Activity;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.FlagsResourcesLocator;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.travelkit.R;
import com.ixnerex.core.domain.currency.Currency;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class AddCurrencyAdapter extends BaseHolderArrayAdapter<Currency, AddCurrencyAdapter.CurrencyViewHolder> {

	private static final Logger		LOGGER			= LoggerUtils.getLogger(AddCurrencyAdapter.class);
	private FlagsResourcesLocator	flagsResourcesLocator;
	/**
	 * This is the unfiltered source for every search; replaceAll changes only the displayed items,
	 * never this list.
	 */
	private List<Currency>			currencyAllList;

	public AddCurrencyAdapter(Activity activity) {
		this(activity, new ArrayList<Currency>());
	}

	public AddCurrencyAdapter(Activity activity, List<Currency> currencyList) {
		super(activity, R.layout.kit_currency_add_list_row, currencyList);
		flagsResourcesLocator = new FlagsResourcesLocator();
		currencyAllList = new ArrayList<Currency>(currencyList);
	}

	/**
	 * The typed text is upper-cased and split on single spaces, and each word narrows the list
	 * that the previous word left. For example, "us dollar" becomes "US" then "DOLLAR", so a
	 * currency stays only if both words occur in its id or its description.
	 */
	private List<Currency> fillterCurrenciesWith(String enteredText) {

		List<Currency> matchedList = new ArrayList<Currency>();
		matchedList.addAll(currencyAllList);

		String[] splittedEnteredText = enteredText.toUpperCase().split(" ");

		for (String text : splittedEnteredText) {

			matchedList = getMatchetEnteredText(text, matchedList);
		}

		return matchedList;
	}

	private List<Currency> getMatchetEnteredText(String enteredText, List<Currency> matchedList) {
		List<Currency> filteredList = new ArrayList<Currency>();
		// The input word is upper-cased before it reaches here, and the id and description are
		// upper-cased before sanitizing, so the comparison does not depend on letter case.
		String sanitizedEnteredText = Sanitizer.plainString(enteredText);
		for (Currency currency : matchedList) {
			String sanitizedCurrencyId = Sanitizer.plainString(currency.getId().toUpperCase());
			String sanitizedCurrencyDescription = Sanitizer.plainString(currency.getDescription().toUpperCase());
			if (sanitizedCurrencyId.contains(sanitizedEnteredText) || sanitizedCurrencyDescription.contains(sanitizedEnteredText)) {
				filteredList.add(currency);
			}
		}
		return filteredList;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// Filter runs performFiltering on a worker thread, so the matching only reads
				// currencyAllList and touches no views.
				List<Currency> matchedList = fillterCurrenciesWith(constraint.toString());
				FilterResults results = new FilterResults();
				results.count = matchedList.size();
				results.values = matchedList;

				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// publishResults runs on the UI thread, where the matches replace the adapter's
				// displayed items.
				replaceAll((List<Currency>) results.values);

			}
		};

		return filter;
	}

	@Override
	protected void fillHolderFromItem(Currency currency, CurrencyViewHolder holder) {
		holder.currencyName.setText(currency.getDescription());
		holder.currencyId.setText(currency.getId());
		// A currency with no country id is logged, and the row's flag image is cleared.
		if (currency.getCountryId() == null) {
			LOGGER.warn("no country id for currency: " + currency.getId());
			holder.countryFlag.setImageDrawable(null);
		} else {
			holder.countryFlag.setImageResource(this.flagsResourcesLocator.getFlagResourceIdOrDefault(currency.getCountryId()));
		}
	}

	@Override
	protected CurrencyViewHolder createViewHolderFromConvertView(View convertView) {
		CurrencyViewHolder holder = new CurrencyViewHolder();
		holder.currencyName = (TextView) convertView.findViewById(R.id.currencyName);
		holder.currencyId = (TextView) convertView.findViewById(R.id.currencyId);
		holder.countryFlag = (ImageView) convertView.findViewById(R.id.image);
		return holder;
	}

	/**
	 * Caches the three row views that createViewHolderFromConvertView looks up, so
	 * fillHolderFromItem can set them without searching the row again.
	 */
	public static class CurrencyViewHolder {
		protected ImageView	countryFlag;
		protected TextView	currencyName;
		protected TextView	currencyId;
	}
}
