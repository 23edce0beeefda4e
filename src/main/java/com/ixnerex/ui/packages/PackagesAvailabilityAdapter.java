/*
 * Binds package search results grouped by number of nights to list rows. Each row shows a picture,
 * a pluralised night count, the city, an optional discount percentage, a struck-through base
 * price, the best price and up to three included-service icons. Each price part is shown or hidden
 * on its own, depending on whether the price exists and has that component. Rows are recycled, so
 * every call resets visibility and clears the icon container before filling it again.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.TypeLabel;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class PackagesAvailabilityAdapter extends
		BaseHolderArrayAdapter<PackagesByNightGroup, PackagesAvailabilityAdapter.PackagesAvailabilityHolder> {

	/**
	 * Caps the service icons per row. Longer lists are truncated, not wrapped.
	 */
	private static final int MAX_INCLUDED_SERVICES_TO_SHOW = 3;

	private CurrentConfiguration currentConfiguration;
	/**
	 * Image size token computed once from the package item's maximum width and height dimensions.
	 */
	private String hotelImageSize;
	/**
	 * Kept to inflate one ImageView per included service while binding.
	 */
	private LayoutInflater inflater;

	public PackagesAvailabilityAdapter(Activity context, CurrentConfiguration currentConfiguration) {
		super(context, R.layout.packages_list_row);
		this.currentConfiguration = currentConfiguration;
		hotelImageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(context.getResources()
				.getDimension(R.dimen.packagesItemMaxWidth),
				context.getResources().getDimension(R.dimen.packagesItemMaxHeight), context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void fillHolderFromItem(PackagesByNightGroup item, PackagesAvailabilityHolder holder) {
		String tbUrl = currentConfiguration.getHotelImageUrl(item.getPicture(), hotelImageSize);
		ImageLoaderUtils.displayOpaqueImage(tbUrl, holder.image, R.drawable.hotel_tomorrow_default, null, true, true);

		// The night count is passed twice: once to choose the plural form and once as the format
		// argument for the text.
		holder.title.setText(getContext().getResources().getQuantityString(R.plurals.numberOfNights,
				item.getNumberOfNight(), item.getNumberOfNight()));
		holder.subTitle.setText(getContext().getString(R.string.packagesSubtitle, item.getCity().getName()));

		final PriceMapi price = item.getPrice();

		// Every price section checks for null itself, so a group with no price shows none of the
		// percentage, base or best amounts. INVISIBLE rather than GONE keeps the row layout
		// stable. Both branches set visibility because recycled views keep their last state.
		if (price != null && price.hasDiscount()) {
			holder.percentage.setVisibility(View.VISIBLE);
			holder.percentage.setText(Utils.formatDiscountPercentage(price.getDiscountPercentage()));
		} else {
			holder.percentage.setVisibility(View.INVISIBLE);
		}

		if (price != null && price.hasBase()) {
			holder.fullPrice.setVisibility(View.VISIBLE);
			holder.fullPriceCurrency.setVisibility(View.VISIBLE);

			// intValue drops any fractional part before formatting, so 1234.9 shows as 1234.
			holder.fullPrice.setText(Utils.formatPrice(price.getBase().intValue()));
			holder.fullPriceCurrency.setText(price.getCurrency().getMask());

			// The strike-through flag is ORed into the view's current flags, keeping any others
			// already set.
			holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.fullPrice.setVisibility(View.INVISIBLE);
			holder.fullPriceCurrency.setVisibility(View.INVISIBLE);
		}

		if (price != null && price.hasBest()) {
			holder.discountPriceCurrency.setText(price.getCurrency().getMask());
			holder.discountPrice.setText(Utils.formatPrice(price.getBest().intValue()));
			holder.discountPriceCurrency.setVisibility(View.VISIBLE);
			holder.discountPrice.setVisibility(View.VISIBLE);
		} else {
			holder.discountPriceCurrency.setVisibility(View.INVISIBLE);
			holder.discountPrice.setVisibility(View.INVISIBLE);

		}

		// A recycled row still holds the previous item's icons. Without this, icons would
		// accumulate across bindings.
		holder.includedServicesContainer.removeAllViews();

		final List<TypeLabel> includedServices = item.getIncludedServices();
		if (includedServices != null && !includedServices.isEmpty()) {
			// With 5 services, 3 icons are shown. With 2 services, 2 are shown.
			final int maxItemsToShow = Math.min(includedServices.size(), MAX_INCLUDED_SERVICES_TO_SHOW);
			for (int i = 0; i < maxItemsToShow; i++) {
				final TypeLabel includedService = includedServices.get(i);

				// Null entries are skipped but still count toward the cap, so a list of null, A,
				// B, C shows only A and B.
				if (includedService != null) {
					// Inflated with a null root, so the layout's own parameters are not applied
					// and the container's default layout parameters take over.
					final ImageView includedServiceImage = (ImageView) inflater.inflate(
							R.layout.packages_included_service_large, null);

					includedServiceImage.setImageResource(includedService.getType().getLargeImageResourceId());
					holder.includedServicesContainer.addView(includedServiceImage);
				}
			}
		}
	}

	@Override
	protected PackagesAvailabilityHolder createViewHolderFromConvertView(View convertView) {
		PackagesAvailabilityHolder holder = new PackagesAvailabilityHolder();

		holder.image = (ImageView) convertView.findViewById(R.id.image);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
		holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
		holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
		holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
		holder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
		holder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
		holder.includedServicesContainer = (LinearLayout) convertView.findViewById(R.id.includedServicesContainer);

		return holder;
	}

	public static class PackagesAvailabilityHolder {
		private ImageView image;
		private TextView title;
		private TextView subTitle;
		private TextView percentage;
		private TextView fullPrice;
		private TextView fullPriceCurrency;
		private TextView discountPrice;
		private TextView discountPriceCurrency;
		private LinearLayout includedServicesContainer;
	}

}
