/*
 * Shows the confirmation of a finished hotel booking. onCreate reads every booking object from the
 * arguments, using the keys the activity writes. onViewCreated then fills in the request number,
 * the passenger list, a price summary built by HotelBookingPriceCalculator, the room and hotel
 * details, an optional flight cross-selling view and a discount banner. Analytics are sent only
 * when the view is first built. While the screen is resumed, a use case that marks the applied
 * discount as used and a promotions thanks banner are registered, and onPause unregisters both.
 */
package com.ixnerex.hotels.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.checkout.v1.ui.AmountBannerViewFactory;
import com.ixnerex.checkout.v1.usecase.MarkDiscountAsUsedUseCase;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.ixnerex.shopping.domain.places.City;

import java.util.List;

public class HotelBookingThanksFragment extends AbstractThanksFragment {
    
    /**
     * The public extra keys here and below are the ones HotelBookingThanksActivity.start writes.
     */
    public static final String BOOKING_EXTRA = "booking";
    
    public static final String PASSENGER_NAMES_EXTRA = "passengerNames";

    public static final String HOTEL_ADITIONAL_FEES_EXTRA = "hotelAditionalFees";
    
    protected HotelSearch hotelSearch;
    
    protected NormalizedPayment selectedHotelPayment;
    
    private HotelBookingResponse booking;

    protected HotelAvailabilityDetailMapi hotelAvailability;
    
    private MethodPaymentAdditionalWarning hotelAditionalFees;
    
    protected CurrentConfiguration currentConfiguration;
    
    private HotelMapi hotel;
    
    private PriceInfo priceInfo;
    
    private List<String> passengerNames;
    
    public static final String DISCOUNT_EXTRA = "discount_extra";
    
    private IDiscount appliedDiscount;
    
    protected static final String SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA = "showWorldPayWarningMessage";
    
    private Boolean showWorldPayWarningMessage;
    
    private MarkDiscountAsUsedUseCase markDiscountAsUsedUseCase;
    
    /**
     * Feature key checked by isExperienceFeatureEnabled.
     */
    private static final String HOTELS_EXPERIENCE_SURVEY = "HOTELS_EXPERIENCE_SURVEY";
        
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is retained, so the fields read below survive configuration
        // changes and onCreate does not run again for them.
        setRetainInstance(true);
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
        selectedHotelPayment = (NormalizedPayment) getArgument("selectedPayment");
        passengerNames = (List<String>) getArgument(PASSENGER_NAMES_EXTRA);
        booking = (HotelBookingResponse) getArgument(BOOKING_EXTRA);
        hotelAvailability = (HotelAvailabilityDetailMapi) getArgument("hotelAvailabilityDetailExtra");
        hotelAditionalFees = (MethodPaymentAdditionalWarning) getArgument(HOTEL_ADITIONAL_FEES_EXTRA);
        this.priceInfo = (PriceInfo) getArgument("hotelPriceInfo");
        // hotelAvailability is dereferenced immediately, so the availability extra must be
        // present.
        hotel = hotelAvailability.getHotel();
        appliedDiscount = (IDiscount) getArgument(DISCOUNT_EXTRA);
        showWorldPayWarningMessage = (Boolean) getArgument(SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA);
        
        // The use case is built only when a discount was applied and the fragment is being created
        // fresh, not restored; otherwise the field stays null when it is passed to the register
        // and unregister calls.
        if(appliedDiscount != null && savedInstanceState == null){
            markDiscountAsUsedUseCase = new MarkDiscountAsUsedUseCase();
            markDiscountAsUsedUseCase.setDiscount(appliedDiscount);
        }
    }
    
    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.htl_booking_thanks_fragment;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findView(R.id.request_number)).setText(booking.getCheckoutId());
        // Price view
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
        buildPassengersListView();
        
        // The calculator combines configuration, payment, price info, selected currency, search
        // and discount, and the price view, the banner check and analytics all draw on it.
        HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration,
                selectedHotelPayment,
                priceInfo,
                hotelAvailability.getSelectedCurrency(),
                hotelSearch, appliedDiscount);
        priceCalculator.setShowWorldPayWarningMessage(showWorldPayWarningMessage);
        HotelBookingPricesView hotelBookingSummaryView = (HotelBookingPricesView) findView(R.id.hotelBookingDetails);
        
        hotelBookingSummaryView.setContent(priceCalculator, hotelAditionalFees);
            
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.purchaseSubtitle), R.string.chkBookingDetails);
        HotelBookingDetailsView hotelBookingDetailsView = (HotelBookingDetailsView) findView(R.id.hotelBookingPurchaseDetails);
        hotelBookingDetailsView.setRoom(hotelAvailability);
        hotelBookingDetailsView.setHotel(hotel);
        hotelBookingDetailsView.setHotelSearch(hotelSearch);

        addCrossSellingView();
        
        // The discount banner uses the calculator's discount and its checkout currency, and it
        // appears only when the calculator reports the discount as applied.
        if(priceCalculator.isDiscountApplied()) {
            final ViewGroup bannerContainer = (ViewGroup) getView().findViewById(R.id.discountAmountBannerContainer);
            final IDiscountBanner banner = priceCalculator.getDiscount().getDiscountAmountThanksBanner(ProductType.HOTEL);
            AmountBannerViewFactory.addDiscountAmountBanner(bannerContainer, priceCalculator, banner, priceCalculator.getCheckoutCurrency());
        }
        
        // The argument is null only on a fresh view, so a restored or recreated screen does not
        // send the thanks event again.
        if(savedInstanceState == null) {
        	trackHotelThanks(priceCalculator);
        }
    }

	private void trackHotelThanks(HotelBookingPriceCalculator priceCalculator) {
		// get(0) sends the first passenger name, so passengerNames must hold at least one entry.
		HotelsAppModule.get().getAnalyticsSender().trackHotelThanks(currentConfiguration, hotelSearch, hotelAvailability, booking, passengerNames.get(0), priceInfo, selectedHotelPayment, appliedDiscount);
	}
    
    private void addCrossSellingView() {
    	AbstractCrossSellingPlugableComponent flightCrossSellingPlugableComponent = 
    	        ShoppingApi.get().getCrossSellingPlugableComponent(ProductType.FLIGHT);
    	// The flight cross-selling view is added only if the shopping module provides a component
    	// and that component is enabled for the current configuration.
    	if (flightCrossSellingPlugableComponent != null && 
    	        flightCrossSellingPlugableComponent.isCrossSellingEnabled(currentConfiguration)) {
    		// When the search has a destination id it is copied onto the destination city, which
    		// is cast to City, before the search is handed to the cross-selling component.
    		if (StringUtils.isNotEmpty(hotelSearch.getDestinationId())) {
    			((City) hotelSearch.getDestinationCity()).setId(hotelSearch.getDestinationId());
    		}
    		int imageWidth = ScreenUtils.getWindowWidth();
    		flightCrossSellingPlugableComponent.addCrossSellingView(getActivity(), (ViewGroup) findView(R.id.crossSellingContainer), 
    				imageWidth, currentConfiguration, hotelSearch, getAppModule());
    	}
    }

    private void buildPassengersListView() {
        LinearLayout adultFullNamePlaceholder = (LinearLayout) findView(R.id.adultFullNamePlaceholder);

        // Rows are numbered from 1 in list order: for ["Ana", "Luis"] the views get numbers 1 and
        // 2.
        int passengerCount = 0;
        for (String bpd : passengerNames) {
            passengerCount += 1;
            adultFullNamePlaceholder.addView(new BookingAdultFullNameView(getActivity(), passengerCount, bpd));
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		
		// The use case is registered with trigger ONCE on each resume and unregistered in onPause,
		// so the two calls stay paired.
		UseCaseHelper.registerUseCase(markDiscountAsUsedUseCase, this, UseCaseTrigger.ONCE);
		
		if(PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().registerForThanksBanner(this, ProductType.HOTEL, R.id.bannerContainer);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		
		UseCaseHelper.unregisterUseCase(markDiscountAsUsedUseCase, this);
		
		if(PromotionsApi.isAvailable()) {			
		    PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
	    }
	}

    @Override
    protected String getTransactionId() {
        return booking.getCheckoutId();
    }

    @Override
    protected ProductType getRelatedProductType() {
        return ProductType.HOTEL;
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
    }

	@Override
	protected Boolean isExperienceFeatureEnabled() {
		// The second argument, true, is passed as the default for the survey feature flag.
		return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(HOTELS_EXPERIENCE_SURVEY, true);
	}
}
