/*
 * Binds home menu items to list rows. An item whose product is under maintenance shows a
 * maintenance caption and is disabled; any other item shows its caption and an optional promotion
 * banner. The maintenance list drives both the row content in fillHolderFromItem and clickability
 * in isEnabled. A banner appears only when a promotions container was given to the constructor and
 * that container holds a home discount for the item's product.
 */
package com.ixnerex.ui.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.ixnerex.ui.promotions.BannerViewFactory;
import com.gm.despegar.R;

import java.util.List;

public class HomeAdapter extends BaseHolderArrayAdapter<HomeItem, HomeAdapter.HomeHolder> {

	private List<ProductType> underMaintenanceProducts;
	private PromotionsContainer discountsContainer;
	private Activity context;

	/**
	 * Delegates to the three-argument constructor and then sets the promotions. An adapter built
	 * with the shorter constructor keeps discountsContainer null and draws no banners.
	 */
	public HomeAdapter(Activity context, List<HomeItem> objects, List<ProductType> underMaintenanceProducts, PromotionsContainer discountsContainer) {
		this(context, objects, underMaintenanceProducts);
		this.discountsContainer = discountsContainer;
	}
	
	public HomeAdapter(Activity context, List<HomeItem> objects, List<ProductType> underMaintenanceProducts) {
		super(context, R.layout.home_item, objects);
		this.context = context;
		this.underMaintenanceProducts = underMaintenanceProducts;
	}

	@Override
	protected void fillHolderFromItem(HomeItem item, HomeHolder holder) {

		holder.name.setText(item.getNameResId());
		holder.icon.setImageResource(item.getIconResId());
		holder.itemSelector.setBackgroundResource(item.getItemSelectorResId());

		if (item.isUnderMaintenance(underMaintenanceProducts)) {
			holder.caption.setText(R.string.underMaintenanceCaption);
			holder.container.setEnabled(false);
			// Rows are recycled, so banners left from a previous item are removed here; otherwise
			// a disabled row could still show another item's banner.
			holder.bannerContainer.removeAllViews();

		} else {
			holder.caption.setText(item.getCaptionString(context));
			holder.container.setEnabled(true);
			
			addItemBanner(item, holder);
		}

	}

	/**
	 * Maps each item to a product: HOTELS to HOTEL, FLIGHTS to FLIGHT, CARS to CAR, MY_DESPEGAR to
	 * MY_DESPEGAR and ROAD_TRIPS to ROAD_TRIP. Any other item leaves the discount null, which
	 * hides the banner container.
	 */
	private void addItemBanner(HomeItem item, HomeHolder holder) {
		if(discountsContainer != null){
			Promotion discount = null;
			// Cleared before each bind so a recycled row never keeps an old banner stacked above
			// the new one.
			holder.bannerContainer.removeAllViews();
			if(HomeItem.HOTELS.equals(item)){
				discount = discountsContainer.getHomeDiscount(ProductType.HOTEL);
			} else if(HomeItem.FLIGHTS.equals(item)){
				discount = discountsContainer.getHomeDiscount(ProductType.FLIGHT);
			} else if(HomeItem.CARS.equals(item)){
				discount = discountsContainer.getHomeDiscount(ProductType.CAR);
			} else if(HomeItem.MY_DESPEGAR.equals(item)){
				discount = discountsContainer.getHomeDiscount(ProductType.MY_DESPEGAR);
			} else if(HomeItem.ROAD_TRIPS.equals(item)){
				discount = discountsContainer.getHomeDiscount(ProductType.ROAD_TRIP);
			}
			addItemBanner(discount, holder);
		}
	}

	/**
	 * A null discount sets the container to GONE so it takes no space. A found discount is built
	 * into the container and made visible again, which undoes a GONE left by an earlier bind of
	 * the same recycled row.
	 */
	private void addItemBanner(Promotion discount, HomeHolder holder) {
		if (discount != null) {
			View banner = BannerViewFactory.buildHomeBannerView(context, discount, holder.bannerContainer);
			holder.bannerContainer.addView(banner);
			holder.bannerContainer.setVisibility(View.VISIBLE);
		} else {
			holder.bannerContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected HomeHolder createViewHolderFromConvertView(View convertView) {
		// The holder caches the view lookups, so fillHolderFromItem does not call findViewById on
		// every bind. container is the whole row, so disabling it disables the entire row.
		HomeHolder holder = new HomeHolder();
		holder.name = (TextView) convertView.findViewById(R.id.homeItemName);
		holder.caption = (TextView) convertView.findViewById(R.id.homeItemCaption);
		holder.icon = (ImageView) convertView.findViewById(R.id.homeItemIcon);
		holder.itemSelector = (LinearLayout) convertView.findViewById(R.id.homeItemContainer);
		holder.container = convertView;
		holder.bannerContainer = (ViewGroup) convertView.findViewById(R.id.bannerContainer);
		return holder;
	}

	@Override
	public boolean isEnabled(int position) {
		HomeItem item = getItem(position);
		return !item.isUnderMaintenance(underMaintenanceProducts);
	}

	public static class HomeHolder {
		public TextView name;
		public TextView caption;
		public ImageView icon;
		public LinearLayout itemSelector;
		public View container;
		public ViewGroup bannerContainer;
	}
}
