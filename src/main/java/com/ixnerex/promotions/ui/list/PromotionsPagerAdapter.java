/*
 * Backs the pager with one recycler page per product, in the order of the products list. Pages are
 * recorded by position as the pager instantiates them. Each page is filled with the presenter's
 * campaigns for its product, plus a banner header and a legal footer when the current values are
 * not blank. The adapter also listens to page changes and reports each selected product to the
 * presenter.
 */
package com.ixnerex.promotions.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaign;
import com.ixnerex.promotions.ui.list.viewtypes.BannerViewType;
import com.ixnerex.promotions.ui.list.viewtypes.CarRecyclerViewType;
import com.ixnerex.promotions.ui.list.viewtypes.FlightRecyclerViewType;
import com.ixnerex.promotions.ui.list.viewtypes.HotelRecyclerViewType;
import com.ixnerex.promotions.ui.list.viewtypes.LegalRecyclerViewType;

import java.util.ArrayList;
import java.util.List;

class PromotionsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * Indexed by pager position. Positions not yet instantiated hold null, and showPromotions
	 * skips them.
	 */
	private final List<AbstractRecyclerFragment> fragments;
	private final List<ProductType> products;
	private final PromotionsListContract.Presenter presenter;
	private final Context context;
	private String headerImageUrl;
	private String footerText;

	PromotionsPagerAdapter(FragmentManager fm, Context context, PromotionsListContract.Presenter presenter, List<ProductType> products) {
		super(fm);
		// Only the capacity is set, so the list starts empty.
		this.fragments = new ArrayList<>(products.size());
		this.context = context;
		this.presenter = presenter;
		this.products = products;
	}

	@Override
	public Fragment getItem(int position) {
		// The base class calls this only when the fragment manager has no page for the position.
		// Reused pages are refilled in instantiateItem.
		return new PromotionsRecyclerFragment();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		AbstractRecyclerFragment fragment = (AbstractRecyclerFragment) super.instantiateItem(container, position);
		// Pads with nulls so set works at any position. For example, instantiating positions 0 and
		// 2 first leaves index 1 null.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		fragments.set(position, fragment);

		// Refilled on every instantiation, so a restored or reused page shows the current data.
		setItems(fragment, products.get(position));

		return fragment;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title is the mapper's string resource for the product at this position.
		Integer nameResId = PromotionsTabProductTypeMapper.getProductAlias(products.get(position));
		return context.getString(nameResId);
	}

	public void showPromotions() {
		// Refills only pages that already exist. Pages created later are filled in
		// instantiateItem.
		for (int i = 0; i < fragments.size(); i++) {
			AbstractRecyclerFragment fragment = fragments.get(i);
			if (fragment != null) {
				ProductType productType = products.get(i);
				setItems(fragment, productType);
			}
		}
	}

	private void setItems(AbstractRecyclerFragment fragment, ProductType productType) {
		List<? extends LandingSalesCampaign> items = presenter.getPromotions(productType);
		RecyclerViewAdapter adapter = new RecyclerViewAdapter(getViewType(productType, fragment), items);
		// A blank header URL or footer text adds no header or footer row.
		if( StringUtils.isNotBlank(headerImageUrl) ) {
			adapter.setHeader(new BannerViewType(fragment, headerImageUrl));
		}

		if( StringUtils.isNotBlank(footerText) ) {
			adapter.setFooter(new LegalRecyclerViewType(fragment, footerText));
		}
		fragment.setAdapter(adapter);
	}

	int getPage(ProductType productType) {
		// Returns -1 when the product has no tab.
		return products.indexOf(productType);
	}

	void setHeader(String headerImageUrl) {
		// Affects only pages filled after this call.
		this.headerImageUrl = headerImageUrl;
	}

	void setFooter(String footerText) {
		this.footerText = footerText;
	}

	private RecyclerViewType getViewType(ProductType productType, AbstractRecyclerFragment fragment) {
		// Any product type other than hotel, flight or car yields null.
		return ProductType.HOTEL.equals(productType)?new HotelRecyclerViewType(fragment) :
				ProductType.FLIGHT.equals(productType)?new FlightRecyclerViewType(fragment) :
						ProductType.CAR.equals(productType)?new CarRecyclerViewType(fragment) : null;
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override public void onPageSelected(int position) {
		// Reports each page selection to the presenter, which moves to that tab and tracks the
		// product.
		presenter.openPromotionsList(products.get(position));
	}

	@Override public void onPageScrollStateChanged(int state) {

	}

	public static class PromotionsRecyclerFragment extends AbstractRecyclerFragment {

		/**
		 * Holds an adapter given before the view exists. Only the most recent one is kept.
		 */
		private RecyclerViewAdapter tempAdapter;
		private boolean isCreated = false;

		@Override
		protected Boolean isSimpleModeEnabled() {
			return Boolean.TRUE;
		}

		@Override
		public Integer getBaseFragmentLayout() {
			return R.layout.prm_promotions_list_inner_fragment;
		}

		@Override
		public void setAdapter(RecyclerViewAdapter adapter) {
			//When ViewPager has no yet created View, recyclerView.setAdapter() fails
			if (isCreated) {
				super.setAdapter(adapter);
			} else {
				tempAdapter = adapter;
			}
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			// The flag is set after super has built the view, so the deferred adapter below goes
			// straight to the base class.
			isCreated = true;

			if( tempAdapter != null ) {
				setAdapter(tempAdapter);
				tempAdapter = null;
			}
		}
	}
}
