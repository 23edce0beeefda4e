/*
 * Shows the result of a completed car booking: the request number, the next step, the prices and
 * the car details. onCreate reads every booking value from the fragment arguments into fields and
 * builds a CarBookingPriceCalculator from them. onViewCreated then fills the layout from those
 * fields, so it depends on onCreate having run first. Analytics are sent once, on first display,
 * and the promotions banner is registered in onResume and unregistered in onPause. The instance is
 * retained, so the fields and the calculator survive configuration changes without being read
 * again.
 */
package com.ixnerex.cars.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.promotions.PromotionsApi;

public class CarBookingThanksFragment extends AbstractThanksFragment {

	private static final String CARS_EXPERIENCE_SURVEY = "CARS_EXPERIENCE_SURVEY";

	public static final String CARS_CROSS_SELLING = "CARS_CROSS_SELLING";

	/**
	 * The activity in this package also uses these protected keys to write the extras.
	 */
	protected static final String SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA = "showWorldPayWarningMessage";

	protected static final String GROSS_INCOME_WARNING_MESSAGE_EXTRA = "grossIncomeWarningMessage";

	public static final String CARS_PRICE_CALCULATOR_IS_PAY_AT_DESTINATION_WITH_PREPAYMENT = "CARS_PRICE_CALCULATOR_IS_PAY_AT_DESTINATION_WITH_PREPAYMENT";

	private boolean crossSelling;
	private CurrentConfiguration currentConfiguration;
	private CarPriceInfo atDestintaionPriceInfo;
	private String collectDescription;
	private CarProvider carProvider;
	private CarRentable rentableCar;
	private CarOffice carOffice;
	private CarPriceInfo prepaymentPriceInfo;
	private CarBookingPricesView carBookingPricesView;
	private CarBookingPriceCalculator priceCalculator;
	private NormalizedPayment selectedPayment;
	private String idCro;
	private CarCategoryGroup carCategoryGroup;
	private CarSearch carSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance skips onCreate when the activity is recreated after a configuration
		// change. The fields and the calculator built below therefore stay in place.
		setRetainInstance(true);
		crossSelling = (Boolean) getArgument(CarBookingThanksFragment.CARS_CROSS_SELLING);
		// The cached configuration is read once here. It is used for the calculator, for the
		// country type of the price view and for analytics.
		currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

		this.idCro = (String) getArgument("idCro");
		this.carCategoryGroup = (CarCategoryGroup) getArgument("categoryGroup");
		this.carSearch = (CarSearch) getArgument("carSearchExtra");
		this.carProvider = (CarProvider) getArgument("carProvider");
		this.rentableCar = (CarRentable) getArgument("rentableCar");
		this.carOffice = (CarOffice) getArgument("office");
		this.selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
		this.prepaymentPriceInfo = (CarPriceInfo) getArgument("prepaymentPriceInfoExtra");
		this.atDestintaionPriceInfo = (CarPriceInfo) getArgument("atDestinationPriceInfoExtra");
		this.collectDescription = (String) getArgument("onlineCollectedExtra");

		// The cast unboxes straight into a primitive, while the World Pay flag stays a nullable
		// Boolean.
		boolean isPayAtDestinationWithPrepayment = (Boolean) getArgument(CarBookingThanksFragment.CARS_PRICE_CALCULATOR_IS_PAY_AT_DESTINATION_WITH_PREPAYMENT);
		Boolean showWorldPayWarningMessage = (Boolean) getArgument(CarBookingThanksFragment.SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA);
		String grossIncomeWarningMessage = (String) getArgument(CarBookingThanksFragment.GROSS_INCOME_WARNING_MESSAGE_EXTRA);

		// The calculator receives both the prepayment price info and the at-destination price
		// info, together with the payment and the search. carBookingPricesView later renders its
		// result.
		this.priceCalculator = new CarBookingPriceCalculator(currentConfiguration, selectedPayment, prepaymentPriceInfo,
				atDestintaionPriceInfo, carSearch, isPayAtDestinationWithPrepayment, showWorldPayWarningMessage,
				grossIncomeWarningMessage);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_booking_thanks_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// request number
		TextView requestNumber = (TextView) findView(R.id.request_number);
		// idCro is the transaction number passed by the activity's start method.
		requestNumber.setText(idCro);

		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.howToProceedSubtitle),
				R.string.chkBookingSuccessNextStep);
		TextView successMessage = (TextView) findView(R.id.success_message);
		// collectDescription comes from the "onlineCollectedExtra" argument and is shown as the
		// success message.
		successMessage.setText(collectDescription);

		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.summarySubtitle),
				R.string.chkBookingPricesTitle);

		// prices
		carBookingPricesView = (CarBookingPricesView) findView(R.id.carBookingPricesView);
		// The price view needs both the calculator built in onCreate and the country type of the
		// current configuration.
		carBookingPricesView.setContent(priceCalculator, currentConfiguration.getCountryType());
		// The total price is hidden on this screen.
		carBookingPricesView.setShowTotalPrice(false);

		// car details
		CarBookingThanksDetailsView carDetails = (CarBookingThanksDetailsView) findView(R.id.carBookingThanksDetailsView);
		carDetails.setCategoryGroup(carCategoryGroup);
		carDetails.setRentableCar(this, rentableCar);
		carDetails.showCancelWithoutChargesMessage(false);
		// The pick-up and drop-off dates are read from carSearch, so a booking reaching this
		// screen must carry a non-null search.
		carDetails.updateView(carProvider, carOffice, carSearch.getPickUpDate(), carSearch.getDropOffDate());

		// With no saved state, this is the first display. Skipping tracking when the view is
		// rebuilt from saved state stops duplicate thanks events.
		if (savedInstanceState == null) {

			trackCarThanks(crossSelling);
		}

	}

	/**
	 * The principal passenger is read straight from the arguments here, because only analytics
	 * uses it.
	 */
	private void trackCarThanks(boolean crossSelling) {
		CarAppModule.get()
				.getCarAnalyticsSender()
				.trackCarThanks(currentConfiguration, idCro, carSearch,
						(ITraveller) getArgument("principalPassengerExtra"), carCategoryGroup,
						carProvider, carOffice, rentableCar, selectedPayment, prepaymentPriceInfo,
						atDestintaionPriceInfo);
		// When the booking came from cross selling, a second event is sent after the main thanks
		// event.
		if (crossSelling) {
			CarAppModule.get().getCarAnalyticsSender().trackThanksCrossSellingView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();		
		if(PromotionsApi.isAvailable()) {
			// The banner is shown inside R.id.bannerContainer for the CAR product type.
			PromotionsApi.get().getPromotionsManager().registerForThanksBanner(this, ProductType.CAR, R.id.bannerContainer); 
		}
	}		
		
	

	@Override
	public void onPause() {
		super.onPause();
		if(PromotionsApi.isAvailable()) {
			// This pairs with the registration in onResume, so the banner is registered only while
			// the fragment is resumed.
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}

	@Override
	protected String getTransactionId() {
		return idCro;
	}

	@Override
	protected ProductType getRelatedProductType() {
		return ProductType.CAR;
	}

	@Override
	protected AppModule getAppModule() {
		return CarAppModule.get();
	}

	@Override
	protected Boolean isExperienceFeatureEnabled() {
		// The survey is controlled by the CARS_EXPERIENCE_SURVEY feature flag, with true as its
		// default value.
		return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(CarBookingThanksFragment.CARS_EXPERIENCE_SURVEY, true);
	}

}
