/*
 * Shows the confirmation screen after a package booking. onCreate reads the search, package
 * detail, price calculator, night grouping, configuration and request id from the fragment
 * arguments, and onViewCreated fills the inflated layout from those fields. The layout then splits
 * on ScreenUtils.is10InchesLand(): the wide landscape path builds a header, a hotel image, a short
 * itinerary and buttons that open detail activities, while the other path builds the full
 * itinerary and hotel detail views inline. onResume and onActivityResult use the +1 connector that
 * onViewCreated creates, so they rely on that method having run first.
 */
package com.ixnerex.ui.packages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.ui.booking.AbstractThanksFragment;
import com.ixnerex.ui.hotel.booking.HotelDetailView;
import com.ixnerex.ui.packages.booking.PackagesBookingPricesView;
import com.ixnerex.usecase.rating.AppRatingOnCheckoutUseCase;
import com.gm.despegar.R;

public class PackagesBookingThanksFragment extends AbstractThanksFragment {

	/**
	 * Argument key for the booking request id, which is shown as the request number and also sent
	 * to analytics.
	 */
	public static final String PACKAGES_ID_CRO = "idCroExtra";

	private DespegarPlusOneButtonConnector plusOneButtonConnector;
	private PackageSearch2 packageSearch;
	private PackagesDetail packagesDetail;
	private PackagesBookingPriceCalculator priceCalculator;
	private PackagesByNightGroup packagesByNightGroup;
	private String idCro;
	private CurrentConfiguration currentConfiguration;
	
	private AppRatingOnCheckoutUseCase appRatingOnCheckoutUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps these fields across configuration changes, so the arguments
		// are not read again on rotation.
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		packageSearch = (PackageSearch2) getArgument("packageSearchExtra");
		// The keys, including the spellings "packgesDetailExtra" and
		// "packgesPriceCalculatorExtra", must match exactly the keys the caller stored.
		packagesDetail = (PackagesDetail) getArgument("packgesDetailExtra");
		priceCalculator = (PackagesBookingPriceCalculator) getArgument("packgesPriceCalculatorExtra");
		packagesByNightGroup = (PackagesByNightGroup) getArgument("groupedByNightExtra");
		idCro = (String) getArgument(PACKAGES_ID_CRO);
		// Created once per fragment instance, so because the fragment is retained the same use
		// case lives on across rotation.
		this.appRatingOnCheckoutUseCase = new AppRatingOnCheckoutUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.package_booking_thanks_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.plusOneButtonConnector = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);
		// The thanks event is tracked only on the first creation; when the view is rebuilt with
		// saved state, the event is not sent again.
		if (savedInstanceState == null) {
			DespegarAnalyticsSender.get()
			.trackPackageThanks(currentConfiguration, idCro, packageSearch, priceCalculator, null);
		}
		// Declared final so the hotel-detail click listener below can capture it.
		final PackageHotelMapiDetail hotelDetail = this.packagesDetail.getHotel();
		((TextView) findView(R.id.request_number)).setText(this.idCro);
		PackagesIncludedServicesView includedServicesContainer = findView(R.id.includedServicesContainer);

		includedServicesContainer.build(this.packagesDetail.getIncludedServices());

		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.howToProceedSubtitle),
				R.string.booking_success_nextstep);
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.summarySubtitle),
				R.string.booking_prices_title);
		PackagesBookingPricesView bookingSummaryView = findView(R.id.packagesBookingPrices);
		bookingSummaryView.setShowCommercialPolicy(false);
		// The price summary combines the calculator, the package price, the passenger list from
		// the detail's search and the configured country type. Commercial policy display is
		// switched off first.
		bookingSummaryView.setContent(this.priceCalculator, this.packagesDetail.getPrice(),
				this.packagesDetail.getSearch().getPassengers(), this.currentConfiguration.getCountryConfiguration()
						.getCountryType());
		
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.purchaseSubtitle),
	    		R.string.booking_details);
		
		((TextView) findView(R.id.success_message)).setText(R.string.booking_success_message_packages);
		
		// Large landscape screens get a compact summary that links to separate activities; all
		// other screens show the itinerary and hotel inline.
		if(ScreenUtils.is10InchesLand()){
			PackagesHeaderView header = ((PackagesHeaderView)findView(R.id.header));
			header.setVisibility(View.VISIBLE);
			header.build(this.currentConfiguration, this.packagesByNightGroup, getActivity());
			
			PackagesHotelImageView packageHotelImageView = findView(R.id.hotelRow);
			packageHotelImageView.build(currentConfiguration, hotelDetail, getActivity());
			
			this.findView(R.id.itineraryDetailButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads the currentConfiguration and packagesDetail fields when
					// the click happens, not when the listener is created.
					PackageItineraryDetailsActivity.start(getActivity(), currentConfiguration,packagesDetail.getPackageItinerary() );
				}
			});
			
			PackageItineraryShortContainerView itineraryContainer = this.findView(R.id.itineraryContainer);
			itineraryContainer.build(packagesDetail.getPackageItinerary());
			
			this.findView(R.id.seeHotelDetailButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PackageHotelDetailActivity.start(getActivity(), currentConfiguration,hotelDetail);
				}
			});
			final ScrollView scrollView = (ScrollView)findView(R.id.bookingDetailsScrollView);
			// Runs after all landscape content has been built, so the scroll targets the bottom of
			// the filled view.
			AndroidUtils.scrollToBottom(scrollView);
			
		} else {
			PackageItineraryDetailsContainerView packageItineraryContainer = findView(R.id.packageItineraryDetails);
			packageItineraryContainer.build(this.packagesDetail.getPackageItinerary());

			HotelDetailView hotelDetaileView = findView(R.id.hotelDetailVew);
			hotelDetaileView.build(this.currentConfiguration, hotelDetail, getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.plusOneButtonConnector.onResume();
		// The rating use case is resumed here with the ONCE trigger and paused in onPause, so the
		// two calls stay paired.
		onResumeUseCase(appRatingOnCheckoutUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(appRatingOnCheckoutUseCase, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on so the +1 connector sees results from activities launched for this
		// fragment.
		this.plusOneButtonConnector.onActivityResult(requestCode, resultCode, data);
	}

}
