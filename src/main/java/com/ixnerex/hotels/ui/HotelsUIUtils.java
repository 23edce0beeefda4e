/*
 * Static helpers that turn hotel data into drawables and map marker icons.
 */
package com.ixnerex.hotels.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class HotelsUIUtils {

	/**
	 * Maps the amenity id to a resource through the locator and loads it with the application
	 * context, so no Activity is needed.
	 */
	public static Drawable getAmenityDrawable(String amenityId) {
		HotelsResourcesLocator locator = new HotelsResourcesLocator();
		int amenityResource = locator.getAmenityResourceId(amenityId);
		Drawable amenityDrawable = ContextCompat.getDrawable(CoreAndroidApplication.get().getApplicationContext(), amenityResource);
		return amenityDrawable;
	}

	public static BitmapDescriptor getHotelMarker(boolean isSelected) {
		// Selected hotels get the deep blue pin, others the regular blue one.
		int marker = isSelected ? R.drawable.shp_pinhotel_deepblue : R.drawable.shp_pinhotel_blue;
		return BitmapDescriptorFactory.fromResource(marker);
	}


}
