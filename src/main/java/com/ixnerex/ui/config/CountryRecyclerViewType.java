/*
 * Binds country entries to the rows of a recycler list. Each view holder caches the flag image and
 * name text views, and filling a holder sets the name and looks up a flag drawable by the country
 * code at runtime. Adding a country therefore needs a drawable whose name is the prefix followed
 * by the lowercase code.
 */
package com.ixnerex.ui.config;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.core.domain.configuration.CountryType;

public abstract class CountryRecyclerViewType extends
		RecyclerViewType<CountryType, CountryRecyclerViewType.CountryTypeViewHolder> {

	/**
	 * Joined with the lowercased country code: for example, code "AR" gives
	 * "drawable/app_flag_ar".
	 */
	private static final String FLAG_LOOKUP_PREFIX = "drawable/app_flag_";

	private ResourcesLocator resourcesLocator;

	public CountryRecyclerViewType() {
		this.resourcesLocator = ResourcesLocator.get();
	}

	protected Integer getLayoutResourceId() {
		return R.layout.country_item;
	}

	protected Class<CountryType> getItemClass() {
		return CountryType.class;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		CountryTypeViewHolder holder = new CountryTypeViewHolder(view);

		// Views are looked up once per holder, so binding an item does not search the row layout
		// again.
		holder.countryImage = (ImageView) findView(view, R.id.countryFlag);
		holder.countryName = (TextView) findView(view, R.id.countryName);

		return holder;
	}

	@Override
	public void fillHolderFromItem(CountryType item, CountryTypeViewHolder holder) {
		holder.countryImage.setBackgroundResource(getFlagResourceId(item.getCountryCode()));
		holder.countryName.setText(item.getName());
	}

	private int getFlagResourceId(String countryCode) {
		// toLowerCase without a locale argument uses the default locale.
		String resourceName = FLAG_LOOKUP_PREFIX + countryCode.toLowerCase();
		// getIdentifier resolves the type/name string within the application id's package and
		// returns 0 when no such drawable exists, and setBackgroundResource(0) removes the
		// background, so a missing flag leaves the image blank.
		return AbstractApplication.get()
				.getResources()
				.getIdentifier(resourceName,
						null,
						AppUtils.getApplicationId());

	}

	/**
	 * A plain holder whose public fields are set by createViewHolderFromView and read by
	 * fillHolderFromItem.
	 */
	public static class CountryTypeViewHolder extends RecyclerView.ViewHolder {

		public ImageView countryImage;
		public TextView countryName;

		public CountryTypeViewHolder(View itemView) {
			super(itemView);
		}

	}

}
