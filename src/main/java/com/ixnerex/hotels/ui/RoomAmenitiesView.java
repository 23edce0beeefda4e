package com.ixnerex.hotels.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.util.HotelsResourcesLocator;

import java.util.List;

/**
 * The icons of a room's first amenities (at most six), with a button that opens the full list.
 */
public class RoomAmenitiesView extends LinearLayout {

	private static final int MAX_AMENITIES_TO_SHOW = 6;

	private ViewGroup previewAmenitiesView;
	private View seeMoreAmenitiesView;

	public RoomAmenitiesView(Context context) {
		super(context);
		init(context);
	}

	public RoomAmenitiesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.htl_room_amenities, this, true);
		previewAmenitiesView = (ViewGroup) findViewById(R.id.previewAmenities);
		seeMoreAmenitiesView = findViewById(R.id.seeMoreAmenities);
	}

	/**
	 * Replaces the icons shown, so a reused view does not append duplicates. Amenities without an
	 * icon are skipped; the dialog always gets the full list.
	 */
	public void initComponents(final Fragment targetFragment, final List<Amenity> amenities, HotelsResourcesLocator resourcesLocator) {
		previewAmenitiesView.removeAllViews();
		int itemsToShow = Math.min(amenities.size(), MAX_AMENITIES_TO_SHOW);
		for (int i = 0; i < itemsToShow; i++) {
			int resourceId = amenities.get(i).getId() == null ? 0 : resourcesLocator.getAmenityResourceId(amenities.get(i).getId().toLowerCase());
			if (resourceId != 0) {
				ImageView amenityImage = new ImageView(getContext());
				amenityImage.setImageResource(resourceId);
				previewAmenitiesView.addView(amenityImage);
			}
		}
		seeMoreAmenitiesView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AmenitiesAlertDialogFragment.show(targetFragment, amenities);
			}
		});
	}
}
