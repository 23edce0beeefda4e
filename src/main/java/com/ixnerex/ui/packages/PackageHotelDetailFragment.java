/*
 * Fragment that shows a package hotel's detail. `onCreate` reads the hotel detail and
 * configuration arguments, `onCreateView` inflates the layout, and `onViewCreated` finds the
 * HotelDetailView and builds it with both objects. The arguments must therefore be read before any
 * view exists.
 */
package com.ixnerex.ui.packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.ixnerex.ui.hotel.booking.HotelDetailView;
import com.gm.despegar.R;

public class PackageHotelDetailFragment extends AbstractFragment {
	
	/**
	 * This key is shared with PackageHotelDetailActivity.start so that both sides agree on the
	 * argument name.
	 */
	public static final String HOTEL_DETAIL = "hotel_detail";
	
	private HotelDetailView hotelDetailView;
	private PackageHotelMapiDetail hotelDetail;
	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, `onCreate` is not rerun when the activity is recreated. The
		// stored detail and configuration survive, and `onViewCreated` rebuilds the new view from
		// them.
		setRetainInstance(true);
		
		hotelDetail = (PackageHotelMapiDetail) getArgument(HOTEL_DETAIL);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.package_hotel_details_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The cast requires the hotelDetailView id in package_hotel_details_fragment to be a
		// HotelDetailView.
		hotelDetailView = (HotelDetailView) findView(R.id.hotelDetailView);
		
		hotelDetailView.build(currentConfiguration, hotelDetail, getActivity());
	}
}
