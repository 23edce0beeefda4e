/*
 * Binds city guide items to rows built from the city_guide_item layout, filling in the city and
 * country text and loading a remote picture for each row. The picture size asked of the server is
 * fixed at construction from dimension resources. It is square on smaller screens, with a separate
 * width and height on screens of seven inches or more. View lookups are cached in a holder built
 * by createViewHolderFromConvertView, and fillHolderFromItem only writes the item's values into
 * that holder.
 */
package com.ixnerex.ui.cityguide;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.cityguide.CityGuide;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class CityGuideAdapter extends BaseHolderArrayAdapter<CityGuide, CityGuideAdapter.CityGuideViewHolder> {

	/**
	 * Pixel sizes passed to getImageUrl so the fetched picture matches its slot; on smaller
	 * screens both hold the same value.
	 */
	private int						height;
	private int						width;
	/**
	 * Supplies the media content domain used to build every image URL, so it must be non-null
	 * before any row is filled.
	 */
	private CurrentConfiguration	currentConfiguration;

	public CityGuideAdapter(Activity context, CurrentConfiguration currentConfiguration) {
		this(context, new ArrayList<CityGuide>(), currentConfiguration);
	}

	public CityGuideAdapter(Activity context, List<CityGuide> objects, CurrentConfiguration currentConfiguration) {
		super(context, R.layout.city_guide_item, objects);
		this.currentConfiguration = currentConfiguration;
		if (ScreenUtils.is7InchesOrLarger()) {
			height = context.getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
			width = context.getResources().getDimensionPixelSize(R.dimen.cityGuideGridWidth);
		} else {
			// The chained assignment makes the small-screen picture square: one itemListImageSize
			// value serves as both width and height.
			width = height = context.getResources().getDimensionPixelSize(R.dimen.itemListImageSize);
		}
	}

	@Override
	protected void fillHolderFromItem(CityGuide cityGuide, CityGuideViewHolder holder) {
		holder.city.setText(cityGuide.getCity());
		// findViewById returns null when an id is not in the inflated layout, so the country text
		// and the product icon are null-checked and skipped when absent.
		if(holder.country != null) holder.country.setText(cityGuide.getCountry());

		 // Arguments go height first, then width, so swapping the fields would request a
		 // transposed size on large screens.
		 String tbUrl = cityGuide.getImageUrl(currentConfiguration.getCountryConfiguration().getConfiguration()
		 .getDomains().getMediaContent(), height, width);

		// city_guide_picture_default is handed to the loader as the fallback image for this row.
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(tbUrl, holder.image,
				R.drawable.city_guide_picture_default);
		if(holder.cityGuideImage != null) holder.cityGuideImage.setBackgroundResource(R.drawable.city_guide_icon);
	}

	@Override
	protected CityGuideViewHolder createViewHolderFromConvertView(View convertView) {
		CityGuideViewHolder holder = new CityGuideViewHolder();
		holder.image = (ImageView) convertView.findViewById(R.id.image);
		holder.city = (TextView) convertView.findViewById(R.id.city);
		holder.country = (TextView) convertView.findViewById(R.id.country);
		holder.cityGuideImage = (ImageView) convertView.findViewById(R.id.imageProduct);
		return holder;
	}

	public class CityGuideViewHolder {
		public ImageView image;
		public TextView city;
		public TextView country;
		public ImageView cityGuideImage;
	}
}
