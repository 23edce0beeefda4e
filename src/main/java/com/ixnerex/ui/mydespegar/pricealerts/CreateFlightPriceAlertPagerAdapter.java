/*
 * Pager adapter that holds two ready-made flight alert form fragments: round trip at index 0 and
 * one way at index 1, each with a tab title. init must run before the adapter is attached, because
 * the page count and items come from the list it fills. It also records which tab should open
 * first.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.gm.despegar.R;

import java.util.List;

public class CreateFlightPriceAlertPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Pairs a tab's fragment with its title string resource.
	 */
	class FragmentsContainer {
		private AbstractFragment fragment;
		private int titleResourceId;

		public FragmentsContainer(AbstractFragment fragment, int titleResourceId) {
			super();
			this.fragment = fragment;
			this.titleResourceId = titleResourceId;
		}

		public AbstractFragment getFragment() {
			return fragment;
		}

		public void setFragment(AbstractFragment fragment) {
			this.fragment = fragment;
		}

		public int getTitleResourceId() {
			return titleResourceId;
		}

		public void setTitleResourceId(int titleResourceId) {
			this.titleResourceId = titleResourceId;
		}
	}

	private List<FragmentsContainer> fragments = Lists.newArrayList();
	private int initialSelectedItem;
	private Context context;

	public CreateFlightPriceAlertPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	public void init(CurrentConfiguration currentConfiguration, PriceAlert priceAlert, Currency dollar, Currency checkoutCurrency) {
		final boolean selectOneWay = shouldOneWaySelected(priceAlert);
		// For example, editing a one-way alert gives 1; a null alert or a round-trip alert gives
		// 0.
		initialSelectedItem = selectOneWay ? 1 : 0;
		fragments.add(new FragmentsContainer(CreateFlightPriceAlertFragment.newInstance(currentConfiguration, TripType.ROUND_TRIP, priceAlert, dollar, checkoutCurrency), R.string.twoways));
		fragments.add(new FragmentsContainer(CreateFlightPriceAlertFragment.newInstance(currentConfiguration, TripType.ONE_WAY, priceAlert, dollar, checkoutCurrency), R.string.oneway));
	}

	private boolean shouldOneWaySelected(PriceAlert priceAlert) {
		return priceAlert != null && priceAlert.isOneWay();
	}

	@Override
	public CreateFlightPriceAlertFragment getItem(int fragmentIndex) {
		// Returns the instance made in init rather than a new one. FragmentPagerAdapter asks for
		// an item only when its manager holds no fragment for that position yet.
		return (CreateFlightPriceAlertFragment)fragments.get(fragmentIndex).getFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Resolves the title resource through the context given at construction.
		return context.getString(fragments.get(position).getTitleResourceId());
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Returns the tab chosen in init. It does not follow later swipes.
	 */
	public int getCurrentSelectedItem() {
		return initialSelectedItem;
	}
}
