/*
 * Shows the confirmation screen after a hotel booking succeeds. onCreate reads the booking,
 * search, payment, price and discount data from the fragment arguments. onViewCreated then fills
 * in the request number, the passenger list, the price summary, the room and hotel details and,
 * when a discount applies, a discount banner. A flight cross-selling card appears only when
 * flights are enabled and not under maintenance; tapping it turns the hotel search into a default
 * flight search and opens the flight search screen. Analytics tracking and discount marking run
 * only on first creation, while onResume and onPause pair the use cases and discount registration.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.domain.ProductConverterHelper;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingPriceCalculator;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.hotel.booking.PriceInfo;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.domain.places.City;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.ui.booking.AbstractThanksFragment;
import com.ixnerex.ui.booking.BookingAdultFullNameView;
import com.ixnerex.ui.flight.FlightSearchActivity;
import com.ixnerex.ui.promotions.BannerViewFactory;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.usecase.rating.AppRatingOnCheckoutUseCase;
import com.ixnerex.usecase.thanks.MarkDiscountAsUsedUseCase;
import com.gm.despegar.R;

import java.util.List;

public class HotelBookingThanksFragment extends AbstractThanksFragment {

    /**
     * Argument key for the applied Promotion; when it is absent, no discount is marked as used and
     * the price calculator receives null.
     */
    public static final String DISCOUNT_EXTRA = "discount_extra";

    protected CurrentConfiguration currentConfiguration;
    protected HotelSearch hotelSearch;
    protected NormalizedPayment selectedHotelPayment;
    private List<String> passengerNames;
    private HotelBookingResponse booking;
    protected HotelAvailabilityDetailMapi hotelAvailability;
    private StartHotelCheckoutResponse.HotelAditionalFees hotelAditionalFees;
    private PriceInfo priceInfo;
    private HotelMapi hotel;
    private Promotion appliedDiscount;
    private AppRatingOnCheckoutUseCase appRatingOnCheckoutUseCase;
    private MarkDiscountAsUsedUseCase markDiscountAsUsedUseCase;
    private DespegarPlusOneButtonConnector plusButtonConnect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields and use cases across configuration changes,
        // while the view itself is rebuilt.
        setRetainInstance(true);
        currentConfiguration = getArgument("currentConfiguration");
        hotelSearch = getArgument("hotelSearchExtra");
        selectedHotelPayment = getArgument("selectedPayment");
        passengerNames = getArgument("passengerNames");
        booking = getArgument("booking");
        hotelAvailability = getArgument("hotelAvailabilityDetailExtra");
        hotelAditionalFees = getArgument("hotelAditionalFees");
        priceInfo = getArgument("hotelPriceInfo");
        // hotelAvailability must be present in the arguments, because the hotel is read from it
        // rather than passed as a separate argument.
        hotel = hotelAvailability.getHotel();
        appliedDiscount = getArgument(DISCOUNT_EXTRA);
        appRatingOnCheckoutUseCase = new AppRatingOnCheckoutUseCase();

        // The discount is only marked as used on the first creation, not on recreation
        if (appliedDiscount != null && savedInstanceState == null) {
            // This field stays null when no discount was applied or when state is being restored.
            markDiscountAsUsedUseCase = new MarkDiscountAsUsedUseCase();
            markDiscountAsUsedUseCase.setDiscount(appliedDiscount);
            markDiscountAsUsedUseCase.setProductType(ProductType.HOTEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_booking_thanks_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created for each new view so it binds to the plusOneButton in the fresh layout; onResume
        // and onActivityResult forward to it.
        plusButtonConnect = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);

        ((TextView) findView(R.id.request_number)).setText(booking.getCheckoutId());
        ((TextView) findView(R.id.success_message)).setText(getString(R.string.hotel_booking_thanks));

        UIBuilder.buildSubtitleView(getActivity(), ((FrameLayout) findView(R.id.howToProceedSubtitle)), R.string.booking_success_nextstep);
        UIBuilder.buildSubtitleView(getActivity(), ((FrameLayout) findView(R.id.summarySubtitle)), R.string.booking_prices_title);
        buildPassengersListView();

        // A single calculator feeds the summary view, the discount check and the banner amounts,
        // so all of them show figures built from the same inputs.
        HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration, selectedHotelPayment, priceInfo, hotelSearch, appliedDiscount);
        HotelBookingPricesView hotelBookingSummaryView = findView(R.id.hotelBookingDetails);
        hotelBookingSummaryView.setContent(priceCalculator, hotelAditionalFees, currentConfiguration);

        UIBuilder.buildSubtitleView(getActivity(), ((FrameLayout) findView(R.id.purchaseSubtitle)), R.string.booking_details);
        HotelBookingDetailsView hotelBookingDetailsView = findView(R.id.hotelBookingPurchaseDetails);
        hotelBookingDetailsView.setRoom(hotelAvailability, true);
        hotelBookingDetailsView.setHotel(currentConfiguration, hotel);
        hotelBookingDetailsView.setHotelSearch(hotelSearch);
        ((ExpandableTextView) findView(R.id.conditions)).setColapsable(false);

        // Both conditions must hold: flights are enabled in the current configuration, and flights
        // are not under maintenance for its country code.
        if (currentConfiguration.isProductEnabled(ProductType.FLIGHT) && !AppVersionService.isProductUnderMaintenance(currentConfiguration.getCountryCode(), ProductType.FLIGHT)) {
            enableCrossSelling();
        }

        if (priceCalculator.isDiscountApplied()) {
            // The banner shows the discount's thanks text and amount in the checkout currency;
            // with no discount, the container gets nothing added.
            ViewGroup bannerContainer = (ViewGroup) getView().findViewById(R.id.discountAmountBannerContainer);
            BannerViewFactory.addDiscountAmountBanner(bannerContainer, priceCalculator,
                    priceCalculator.getDiscount().getDiscountAmountThanksBanner(), priceCalculator.getCheckoutCurrency());
        }

        // Skipped when state is being restored, so a recreated view does not send the thanks event
        // a second time.
        if (savedInstanceState == null)
            trackHotelThanks(priceCalculator);
    }

    private void trackHotelThanks(HotelBookingPriceCalculator priceCalculator) {
        DespegarAnalyticsSender.get().trackHotelThanks(currentConfiguration, hotelSearch, hotelAvailability, booking, priceInfo, selectedHotelPayment, appliedDiscount);
    }

    /**
     * Shows the flight cross-selling card, with a destination city image sized to the card width
     * and the cityImageItemHeight dimension.
     */
    private void enableCrossSelling() {
        int width = ScreenUtils.getWindowWidth();

        // On a ten-inch landscape layout the image uses half the window width (for example, 1280
        // px becomes 640 px) and the cross-selling subtitle stays hidden.
        if (ScreenUtils.is10InchesLand()) {
            width = width / 2;
        } else {
            findView(R.id.crossSellingSubtitle).setVisibility(View.VISIBLE);
            UIBuilder.buildSubtitleView(getActivity(), ((FrameLayout) findView(R.id.crossSellingSubtitle)), R.string.crossSellingSubtitle);
        }

        View crossSelling = findView(R.id.crossSelling);
        crossSelling.setVisibility(View.VISIBLE);
        ImageView cityImage = findView(R.id.image);
        // The default picture is set first so the card shows an image before the remote one is
        // displayed.
        cityImage.setBackgroundResource(R.drawable.flight_picture_default);
        crossSelling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the flight search from the hotel search before starting the activity, so
                // the flight form opens with it as its default.
                HotelBookingThanksFragment.this.currentConfiguration.setDefaultFlightSearch(ProductConverterHelper.createFlightSearchFromHotelSearch(currentConfiguration, hotelSearch));
                DespegarAnalyticsSender.get().trackCrossSelling(ProductType.HOTEL, ProductType.FLIGHT);
                FlightSearchActivity.start(HotelBookingThanksFragment.this.getActivity(), HotelBookingThanksFragment.this.currentConfiguration, null);
            }
        });
        // The media content domain from the country configuration is used to build the city image
        // URL.
        String mediaContent = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent();

        int height = getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
        City destinationCity = hotelSearch.getDestinationCity();
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(destinationCity.getImageUrl(mediaContent, height, width), cityImage, R.drawable.flight_picture_default);
        ImageView imageProduct = findView(R.id.imageProduct);
        imageProduct.setImageResource(R.drawable.mydespegar_hotel_logo);
        TextView cityTextView = findView(R.id.city);
        // Long destination names can wrap onto two lines instead of being limited to one.
        cityTextView.setMaxLines(2);
        cityTextView.setSingleLine(false);
        cityTextView.setText(getString(R.string.searchFlightsIn, destinationCity.getName()));
    }

    /**
     * Adds one row per passenger name in list order, numbered from 1 because of the pre-increment.
     * An empty list adds no rows, and the list must not be null.
     */
    private void buildPassengersListView() {
        LinearLayout adultFullNamePlaceholder = (LinearLayout) findView(R.id.adultFullNamePlaceholder);
        int passengerNumber = 0;
        for (String passengerName : passengerNames) {
            BookingAdultFullNameView passengerView = new BookingAdultFullNameView(getActivity(), ++passengerNumber, passengerName);
            adultFullNamePlaceholder.addView(passengerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both use cases are resumed with the ONCE trigger, and each is matched by onPauseUseCase
        // in onPause.
        onResumeUseCase(appRatingOnCheckoutUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(markDiscountAsUsedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        // Registration here is undone in onPause, so the fragment only listens for discounts while
        // it is resumed.
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
        plusButtonConnect.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(appRatingOnCheckoutUseCase, this);
        onPauseUseCase(markDiscountAsUsedUseCase, this);
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to plusButtonConnect after the base class has handled them.
        plusButtonConnect.onActivityResult(requestCode, resultCode, data);
    }
}
