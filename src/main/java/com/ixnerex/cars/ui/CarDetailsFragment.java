/*
 * Shows one car category group as a list. Position 0 is a header with the category image and
 * description, and each following row is one provider offer with a radio button. The chosen offer
 * lives in selectedItem: picking a row replaces it, rebinds the header and refreshes the bottom
 * price box, whose booking button starts the booking flow with that offer. The selection survives
 * recreation as both the saved offer and its index in the category's sub-item list. Promotion
 * banners are registered in onResume and released in onPause.
 */
package com.ixnerex.cars.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.ui.booking.CarBookingActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class CarDetailsFragment extends AbstractRecyclerFragment {

	/**
	 * Both keys are written in onSaveInstanceState and read in onViewCreated; the position key
	 * lets the restored selection be the very instance held in the category list.
	 */
	private static final String SELECTED_ITEM_EXTRA = "selectedItemExtra";
	private static final String SELECTED_POSITION_EXTRA = "selectedPositionExtra";
	/**
	 * These three are read from the arguments on every creation, with keys matching
	 * CarDetailsActivity.start.
	 */
	private CurrentConfiguration currentConfiguration;
	private CarCategoryGroup category;
	private CarSearch carSearch;
	/**
	 * The chosen offer; it is compared by reference when binding rows, priced in the bottom box
	 * and passed to the booking screen.
	 */
	private CarCategorySubItem selectedItem;
	private CarBottomPriceBoxView bottomPriceBoxView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		category = (CarCategoryGroup) getArgument("categoryItemExtra");
		carSearch = (CarSearch) getArgument("carSearchExtra");
		// Tracks the details view only on first creation, so recreation from saved state does not
		// send it again.
		if (savedInstanceState == null) {
			CarAppModule.get().getCarAnalyticsSender().trackCarDetails(currentConfiguration, carSearch);
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_details_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bottomPriceBoxView = findView(R.id.bottomPriceBox);
		// The banner container is made visible here; onResume registers the promotions banner into
		// this same view id.
		findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
		// The listener reads the fields at click time, so it books whatever selectedItem holds
		// then, not the offer chosen at setup.
		bottomPriceBoxView.setBookingButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CarBookingActivity.start(getActivity(), currentConfiguration, carSearch, category, selectedItem);
			}
		});
		List<Object> recyclerList = new ArrayList<Object>();
		List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList(new HeaderRecyclerViewType(), new CarCategorySubItemRecyclerViewType());
		// The first position holds the header
		recyclerList.add(new Object());
		// A placeholder Object followed by every sub-item, so sub-item n sits at adapter position
		// n + 1.
		recyclerList.addAll(category.getSubItems());
		RecyclerViewAdapter adapter = new RecyclerViewAdapter(recyclerViewTypes, recyclerList);
		setAdapter(adapter, savedInstanceState);
		// With no item animator, the notifyItemChanged calls redraw rows without change
		// animations.
		getRecyclerView().setItemAnimator(null);
		if (savedInstanceState == null) {
			// The +1 skips the header row: a default provider at sub-item index 2 selects adapter
			// position 3.
			adapter.setSelectedItem(category.getDefaultProviderPosition() + 1);
			selectedItem = category.getDefaultProvider();
		} else {
			// The saved item is the fallback. A saved index inside the current sub-item list swaps
			// in the list's own instance, so the reference check in fillHolderFromItem can match a
			// row. An index of -1, from a missing key or an item indexOf did not find, keeps the
			// saved copy.
			selectedItem = (CarCategorySubItem) savedInstanceState.getSerializable(SELECTED_ITEM_EXTRA);
			int selectedPosition = savedInstanceState.getInt(SELECTED_POSITION_EXTRA, -1);
			if (selectedPosition >= 0 && selectedPosition < category.getSubItems().size()) {
				selectedItem = category.getSubItems().get(selectedPosition);
			}
		}
		// Runs after either branch so the price box shows the default or restored offer;
		// selectedItem must be non-null here, since updatePrice reads its price.
		updatePrice(selectedItem);
		getAdapter().notifyItemChanged(0);
	}

	/**
	 * Without a discount, only the per-day total is shown. With one, the per-day base price and
	 * the discount message are also passed. The booking label always comes from the search's price
	 * disclaimer text.
	 */
	private void updatePrice(CarCategorySubItem item) {
		CarPriceInfo priceInfo = item.getPrice();
		if (item.getDiscount() == null) {
			bottomPriceBoxView.updatePrice(priceInfo.getCurrency().getMask(), Utils.formatPrice(priceInfo.getTotalPerDay()));
		} else {
			bottomPriceBoxView.updatePrice(priceInfo.getCurrency().getMask(), Utils.formatPrice(priceInfo.getTotalPerDay()),
				Utils.formatPrice(priceInfo.getBasePerDay()), item.getDiscount().getMessage());
		}
		bottomPriceBoxView.updateBookingLabel(carSearch.getPriceDisclaimerText(getActivity()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so the banner is bound only while the fragment
		// is resumed; both steps are skipped when promotions are unavailable.
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().registerForDetailBanner(this, ProductType.CAR, R.id.bannerContainer);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}

	/**
	 * Header row type: it ignores the placeholder item and binds from the fragment's category
	 * field instead, and selecting it does nothing.
	 */
	private class HeaderRecyclerViewType extends RecyclerViewType<Object, HeaderViewHolder> {

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.car_detail_header;
		}

		@Override
		protected Class<Object> getItemClass() {
			return Object.class;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			HeaderViewHolder holder = new HeaderViewHolder(view);
			holder.categoryImage = (ImageView) view.findViewById(R.id.carImage);
			holder.categoryName = (TextView) view.findViewById(R.id.categoryName);
			return holder;
		}

		@Override
		public void fillHolderFromItem(Object item, HeaderViewHolder holder) {
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(category.getImage(), holder.categoryImage, R.drawable.car_default, true, true);
			holder.categoryName.setText(category.getDescription());
		}

		@Override
		public void onItemSelected(Object item, View view) {
			// Do nothing
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return CarDetailsFragment.this;
		}

		private void updateTextView(TextView textView, boolean visible, String text) {
			textView.setText(text);
			textView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Row type for one provider offer; rows are selectable, and a selected row becomes the new
	 * selectedItem.
	 */
	private class CarCategorySubItemRecyclerViewType extends RecyclerViewType<CarCategorySubItem, CarCategorySubItemViewHolder> {

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.car_detail_item;
		}

		@Override
		protected Class<CarCategorySubItem> getItemClass() {
			return CarCategorySubItem.class;
		}

		@Override
		public boolean isSelectable() {
			return true;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			CarCategorySubItemViewHolder holder = new CarCategorySubItemViewHolder(view);
			holder.providerName = (TextView) findView(view, R.id.providerName);
			holder.providerImage = (ImageView) findView(view, R.id.providerImage);
			holder.carName = (TextView) findView(view, R.id.carName);
			holder.numberOfOffices = (TextView) findView(view, R.id.numberOfBranches);
			holder.providerScore = (TextView) findView(view, R.id.providerScore);
			holder.price = (TextView) findView(view, R.id.price);
			holder.priceCurrency = (TextView) findView(view, R.id.priceCurrency);
			holder.radioButton = (RadioButton) findView(view, R.id.radioButton);
			holder.upgradeFree = (TextView) findView(view, R.id.upgradeFree);
			holder.discountLabelRow = (LinearLayout) findView(view, R.id.discountLabelRow);
			holder.percentage = (TextView) findView(view, R.id.percentage);
			holder.priceDiscount = (TextView) findView(view, R.id.priceDiscount);
			holder.priceDiscountCurrency = (TextView) findView(view, R.id.priceDiscountCurrency);
			return holder;
		}

		@Override
		public void fillHolderFromItem(CarCategorySubItem item, CarCategorySubItemViewHolder holder) {
			holder.providerName.setText(item.getCarProvider().getName());
			ImageLoaderUtils.displayImageWithTextViewOnFail(item.getCarProvider().getImageUrl(), holder.providerImage, holder.providerName, item.getCarProvider().getName(), true, true);
			holder.carName.setText(item.getCar().getModel());

			int ammountOfOffices = item.getAmmountOfOffices();
			// getQuantityString picks the plural form from the count and also fills the count in
			// as the format argument, so 3 gives the plural form with the number 3.
			holder.numberOfOffices.setText(getContext().getResources().getQuantityString(R.plurals.carNumberOfOffices, ammountOfOffices, ammountOfOffices));

			// The score row is shown only when the provider has a non-blank score description, yet
			// the text shown is the formatted numeric score, not that description.
			String scoreDescription = item.getCarProvider().getScoreDescription(getContext());
			if(StringUtils.isNotBlank(scoreDescription)){
				holder.providerScore.setVisibility(View.VISIBLE);
				holder.providerScore.setText(ScoreFormatter.format(item.getCarProvider().getScore(), getContext()));
			}else{
				holder.providerScore.setVisibility(View.GONE);
			}

			CarPriceInfo priceInfo = item.getPrice();
			holder.priceCurrency.setText(priceInfo.getCurrency().getMask());
			holder.price.setText(Utils.formatPrice(priceInfo.getTotalPerDay()));

			if (item.getUpgrade() != null) {
				holder.upgradeFree.setVisibility(View.VISIBLE);
				holder.upgradeFree.setText(item.getUpgrade().getMessage());
			} else {
				holder.upgradeFree.setVisibility(View.GONE);
			}

			// Discounted offers show the discount message and the base per-day price with a
			// strikethrough beside the per-day total.
			if (item.getDiscount() != null) {
				holder.discountLabelRow.setVisibility(View.VISIBLE);
				holder.percentage.setText(item.getDiscount().getMessage());
				holder.priceDiscount.setVisibility(View.VISIBLE);
				holder.priceDiscountCurrency.setVisibility(View.VISIBLE);

				holder.priceDiscount.setText(Utils.formatPrice(priceInfo.getBasePerDay()));
				holder.priceDiscountCurrency.setText(priceInfo.getCurrency().getMask());
				// OR-ing keeps whatever paint flags the views already had and adds strikethrough.
				holder.priceDiscountCurrency.setPaintFlags(holder.priceDiscountCurrency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.priceDiscount.setPaintFlags(holder.priceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Each discount view is hidden explicitly because holders are recycled and may
				// still show a previous offer's discount.
				holder.discountLabelRow.setVisibility(View.GONE);
				holder.priceDiscount.setVisibility(View.GONE);
				holder.priceDiscountCurrency.setVisibility(View.GONE);
			}

			// Reference comparison: only the exact instance held in selectedItem gets a checked
			// radio button.
			holder.radioButton.setChecked(selectedItem == item);
		}

		@Override
		public void onItemSelected(CarCategorySubItem item, View view) {
			// Records the pick, rebinds the header at position 0 and refreshes the bottom price
			// box with this offer's prices.
			selectedItem = item;
			getAdapter().notifyItemChanged(0);
			updatePrice(item);
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return CarDetailsFragment.this;
		}

	}

	private static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public TextView categoryName;
		public ImageView categoryImage;

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	private static class CarCategorySubItemViewHolder extends RecyclerView.ViewHolder {

		public CarCategorySubItemViewHolder(View itemView) {
			super(itemView);
		}

		public TextView carName;
		public TextView numberOfOffices;
		public TextView price;
		public ImageView providerImage;
		public TextView providerName;
		public TextView providerScore;
		public RadioButton radioButton;
		public TextView priceCurrency;
		private TextView upgradeFree;
		private LinearLayout discountLabelRow;
		private TextView percentage;
		private TextView priceDiscount;
		private TextView priceDiscountCurrency;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SELECTED_ITEM_EXTRA, selectedItem);
		// indexOf returns -1 when selectedItem is not in the list, and onViewCreated then keeps
		// the serialized item instead of a list entry.
		outState.putInt(SELECTED_POSITION_EXTRA, category.getSubItems().indexOf(selectedItem));
	}
}
