/*
 * Renders City deals as city_image_item rows, each with the city name, a car icon and a background
 * image. The image URL is built from the country's media content domain and the requested size,
 * and a loading drawable shows until the image arrives. Height is read from a dimension resource
 * at construction, while width has to be supplied through setWidth.
 */
package com.ixnerex.ui.deals;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.places.City;
import com.gm.despegar.R;

import java.util.List;

public class DailyDealsCarListAdapter extends BaseHolderArrayAdapter<City, DailyDealsCarListAdapter.CarDestinationDealHolder> {

    private CurrentConfiguration currentConfiguration;
    /**
     * Stays 0 until setWidth is called; DailyDealsCarFragment sets it before attaching the
     * adapter.
     */
    private int width;
    private int height;

    public DailyDealsCarListAdapter(Context context, CurrentConfiguration currentConfiguration, List<City> carDeals) {
        super(context, R.layout.city_image_item, carDeals);
        this.currentConfiguration = currentConfiguration;
        height = context.getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
    }

    @Override
    protected void fillHolderFromItem(City city, CarDestinationDealHolder holder) {
        holder.city.setText(city.getName());
        // The media content domain is read from the configuration for every row filled.
        final String mediaContentUrl = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent();
        // The loading drawable is set as the background first and is also passed to the loader as
        // the default image.
        holder.image.setBackgroundResource(R.drawable.img_car_loading);

        // Height and width are passed to getImageUrl in that order.
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(city.getImageUrl(mediaContentUrl, height, width), holder.image, R.drawable.img_car_loading);

        holder.carImage.setImageResource(R.drawable.icon_car);
    }

    @Override
    protected CarDestinationDealHolder createViewHolderFromConvertView(View convertView) {
        CarDestinationDealHolder holder = new CarDestinationDealHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.city = (TextView) convertView.findViewById(R.id.city);
        holder.carImage = (ImageView) convertView.findViewById(R.id.imageProduct);
        return holder;
    }

    public class CarDestinationDealHolder {
        public ImageView image;
        public TextView city;
        public ImageView carImage;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
