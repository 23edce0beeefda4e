/*
 * Loads a landing sales campaign through a use case and shows it as a banner, product tabs and a
 * list of offers. The use case is registered in onResume and unregistered in onPause; when it
 * finishes, the UI-thread callback fills the banner, builds tabs for the available product types
 * and sets an adapter. The adapter holds the selected product's items followed by the legal text.
 * onViewCreated must have found the tab layout and banner view before that callback runs, and
 * onTabSelected relies on the adapter it created.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaignBanner;
import com.ixnerex.promotions.domain.LegalRecyclerViewType;
import com.ixnerex.promotions.domain.car.CarRecyclerViewType;
import com.ixnerex.promotions.domain.flight.FlightRecyclerViewType;
import com.ixnerex.promotions.domain.hotel.HotelRecyclerViewType;
import com.ixnerex.promotions.uri.PromotionsParameters;
import com.ixnerex.promotions.usecase.LandingSalesCampaignLoaderUseCase;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LandingSalesCampaignListFragment extends AbstractRecyclerFragment implements LandingSalesCampaignTabLayout.PromoTabSelectedListener {

	private LandingSalesCampaignTabLayout landingSalesCampaignTabLayout;
	private CurrentConfiguration currentConfiguration;
	private PromotionsParameters promotionsParameters;
	private LandingSalesCampaignLoaderUseCase landingSalesCampaignLoaderUsecase;
	private ImageView bannerImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both arguments are read by key; the configuration goes to every row view type, and the
		// parameters go to the tab layout when the tabs are built.
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		promotionsParameters = (PromotionsParameters)getArgument("uriParameters");

		landingSalesCampaignLoaderUsecase = new LandingSalesCampaignLoaderUseCase();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with onPauseUseCase below, so this fragment only listens to the use case while it
		// is resumed.
		onResumeUseCase(landingSalesCampaignLoaderUsecase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();

		onPauseUseCase(landingSalesCampaignLoaderUsecase, this);
	}

	@Override
	public void onFinishUseCase() {
		// The work is posted to the UI thread because it changes views, the action bar and the
		// adapter.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				setPromotionBanner();
				Set<ProductType> availableProducts = landingSalesCampaignLoaderUsecase.getAvailableItems();
				// With no available products nothing is built and only the loading indicator is
				// dismissed, so the empty layout stays as it is.
				if (!availableProducts.isEmpty()) {
					// The action bar loses its elevation only when two or more products are
					// available; with a single product it keeps it.
					if (availableProducts.size() != 1) {
						AppCompatActivity activity = (AppCompatActivity)getActivity();
						activity.getSupportActionBar().setElevation(0);
					}

					manageEmptyView();

					landingSalesCampaignTabLayout.initializeTabs(getActivity(), availableProducts, promotionsParameters);

					// Read after initializeTabs, since the tab layout decides which product to
					// show only once its tabs exist.
					ProductType productTypeToShow = landingSalesCampaignTabLayout.getProductTypeToShow();

					CarRecyclerViewType carRecyclerViewType = new CarRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);
					HotelRecyclerViewType hotelRecyclerViewType = new HotelRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);
					FlightRecyclerViewType flightRecyclerViewType = new FlightRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);
					LegalRecyclerViewType legalRecyclerViewType = new LegalRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);

					// Cars, hotels, flights and the legal text each have a view type here, so the
					// adapter can render every kind of row that addFooterObject returns.
					List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList(carRecyclerViewType, hotelRecyclerViewType, flightRecyclerViewType, legalRecyclerViewType);
					setAdapter(new RecyclerViewAdapter(recyclerViewTypes, addFooterObject(productTypeToShow)));
				}
				dismissLoading();
			}
		});
	}

	/**
	 * Builds the rows for one product: its items and then the legal text as the last row, so three
	 * hotel items give four rows.
	 */
	private List<Object> addFooterObject(ProductType productType) {
		List<Object> recyclerList = new ArrayList<Object>();
		recyclerList.addAll(landingSalesCampaignLoaderUsecase.getItems(productType));

		recyclerList.add(landingSalesCampaignLoaderUsecase.getLegalText());
		return recyclerList;
	}

	/**
	 * Shows the list and hides the empty layout; nested scrolling is turned off on the list.
	 */
	private void manageEmptyView() {
		FrameLayout emptyView = (FrameLayout)findView(R.id.prmEmptyLayout);
		getRecyclerView().setVisibility(View.VISIBLE);
		getRecyclerView().setNestedScrollingEnabled(false);
		emptyView.setVisibility(View.GONE);
	}

	private void setPromotionBanner() {
		LandingSalesCampaignBanner landingSalesCampaignBanner = landingSalesCampaignLoaderUsecase.getLandingSalesCampaignBanner();
		// A null banner leaves the banner view's visibility unchanged; a blank phone URL hides it.
		if (landingSalesCampaignBanner != null) {
			String url = landingSalesCampaignBanner.getPhoneUrl();
			if (StringUtils.isNotBlank(url)) {
				ImageLoaderUtils.displayImageWithoutDefault(url, bannerImageView, true, true);
				bannerImageView.setVisibility(View.VISIBLE);
			} else {
				bannerImageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.remove_menu;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		landingSalesCampaignTabLayout = (LandingSalesCampaignTabLayout)findView(R.id.promoSlidingTabs);
		bannerImageView = (ImageView)findView(R.id.promotionBanner);
		landingSalesCampaignTabLayout.setVisibility(View.VISIBLE);
		landingSalesCampaignTabLayout.setTabSelectedListener(this);
	}

	@Override
	protected Boolean isDividerItemDecorationEnabled() {
		return false;
	}

	@Override
	public boolean shouldUseAppBarActivity() {
		return true;
	}

	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.prm_landing_sales_campaign_base_fragment;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.prm_landing_sales_campaign_list_fragment;
	}

	/**
	 * Swaps the adapter's rows for the newly shown product, keeping the legal text last; the
	 * adapter must already exist from onFinishUseCase.
	 */
	@Override
	public void onTabSelected() {
		ProductType productTypeToShow = landingSalesCampaignTabLayout.getProductTypeToShow();
		RecyclerViewAdapter recyclerViewAdapter = getAdapter();
		recyclerViewAdapter.clear();
		recyclerViewAdapter.addItems(addFooterObject(productTypeToShow));
	}
}
