/*
 * Shows the confirmation screen after a flight booking. onCreate reads the booking data from the
 * fragment arguments into fields. onViewCreated then builds the price summary, the itinerary
 * details, the request number, an optional discount banner, the success texts and, when hotels are
 * available, a hotel cross-selling card. One FlightBookingPriceCalculator built there feeds both
 * the price view and the discount banner. Analytics tracking and discount marking only happen when
 * savedInstanceState is null, so a restored screen does not repeat them. The plus-one connector is
 * created in onViewCreated, and onResume and onActivityResult rely on it already existing.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.places.City;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.ui.booking.AbstractThanksFragment;
import com.ixnerex.ui.flight.FlightDetailsContainerView;
import com.ixnerex.ui.hotel.HotelSearchActivity;
import com.ixnerex.ui.promotions.BannerViewFactory;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.usecase.rating.AppRatingOnCheckoutUseCase;
import com.ixnerex.usecase.thanks.MarkDiscountAsUsedUseCase;
import com.gm.despegar.R;

public class FlightBookingThanksFragment extends AbstractThanksFragment {

    /**
     * Argument key for the Promotion applied to the booking. A non-null value also switches on the
     * discount banner and the mark-as-used use case.
     */
    public static final String DISCOUNT_EXTRA = "discount_extra";
    /**
     * Argument key for whether the booking was ticketed. It is unboxed into a primitive boolean in
     * onViewCreated, so a null value there would throw.
     */
    public static final String TICKETED_EXTRA = "ticketedExtra";
    /**
     * Argument key for the email shown in the ticketed success message.
     */
    public static final String MAIL_EXTRA = "mailExtra";

    private CurrentConfiguration currentConfiguration;
    private FlightSearchBase flightSearchBase;
    /**
     * Index of the chosen itinerary, passed on to the details view, analytics and the hotel search
     * conversion.
     */
    private Integer itineraryIndex;
    private String idCro;
    private PriceInfo priceInfo;
    private BaseFlightAvailability flightAvailabilityBase;
    private NormalizedPayment selectedPayment;
    private Promotion appliedDiscount;
    private AppRatingOnCheckoutUseCase appRatingOnCheckoutUseCase;
    
    private DespegarPlusOneButtonConnector plusOneConnect;

    private MarkDiscountAsUsedUseCase markDiscountAsUsedUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so all the fields below, across configuration changes instead
        // of recreating it.
        setRetainInstance(true);
        this.currentConfiguration = this.<CurrentConfiguration> getArgument("currentConfiguration");
        this.flightSearchBase = this.<FlightSearchBase> getArgument("flightSearchExtra");
        this.flightAvailabilityBase = this.<BaseFlightAvailability> getArgument("flightAvailability");
        this.itineraryIndex = this.getArgument("itineraryIndex");
        this.idCro = this.<String> getArgument("idCro");
        this.priceInfo = this.<PriceInfo> getArgument("flightPriceInfoExtra");
        this.selectedPayment = this.<NormalizedPayment> getArgument("selectedPayment");
        // Always created, unlike the discount use case, so the rating use case runs on every first
        // resume.
        this.appRatingOnCheckoutUseCase = new AppRatingOnCheckoutUseCase();
        this.appliedDiscount = this.<Promotion> getArgument(DISCOUNT_EXTRA);
        // The use case is built only when a discount exists and this is not a restore. Otherwise
        // the field stays null, and that null is what onResume and onPause hand to onResumeUseCase
        // and onPauseUseCase.
        if (this.appliedDiscount != null && savedInstanceState == null) {
            this.markDiscountAsUsedUseCase = new MarkDiscountAsUsedUseCase();
            this.markDiscountAsUsedUseCase.setDiscount(appliedDiscount);
            this.markDiscountAsUsedUseCase.setProductType(ProductType.FLIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flight_booking_thanks_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.plusOneConnect = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);
        // The calculator combines the price info, the chosen payment, the availability's currency
        // and the discount. flightAvailabilityBase must therefore be non-null here.
        FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(this.priceInfo, this.selectedPayment, this.flightAvailabilityBase.getCurrency(), this.appliedDiscount);
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) this.findView(R.id.howToProceedSubtitle), R.string.booking_success_nextstep);
        // Summary view
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.summarySubtitle), R.string.booking_prices_title);
        FlightBookingPricesView flightBookingSummaryView = this.findView(R.id.flightBookingDetails);
        // The summary receives the country type as well as the whole configuration, so it can
        // format prices per country.
        flightBookingSummaryView.setContent(priceCalculator, currentConfiguration.getCountryConfiguration().getCountryType(), this.currentConfiguration);
        // Details view
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.purchaseSubtitle), R.string.booking_details);
        FlightDetailsContainerView flightDetailsContainerView = this.findView(R.id.flightRouteContainer);
        // Renders the itinerary for the searched trip type, using the itinerary index from the
        // arguments.
        flightDetailsContainerView.build(this.flightSearchBase.getTripType(), this.flightAvailabilityBase, itineraryIndex, false);
        // Cross Selling view
        if (currentConfiguration.isProductEnabled(ProductType.HOTEL) && !AppVersionService.isProductUnderMaintenance(currentConfiguration.getCountryCode(), ProductType.HOTEL)) {
            enableCrossSelling();
        }

        TextView idCroTextView = this.findView(R.id.request_number);
        idCroTextView.setText(idCro);

        // The banner is added only when the calculator reports a discount. It uses the discount's
        // thanks-banner amount and the price info's currency.
        if (priceCalculator.isDiscountApplied()) {
            ViewGroup bannerContainer = (ViewGroup) getView().findViewById(R.id.discountAmountBannerContainer);
            BannerViewFactory.addDiscountAmountBanner(bannerContainer, priceCalculator, priceCalculator.getDiscount().getDiscountAmountThanksBanner(), priceInfo.getCurrency());
        }

        // Tracking only on first creation keeps a restored screen from sending the thanks event
        // twice.
        if (savedInstanceState == null) {
            this.trackFlightThanks(priceCalculator);
        }

        boolean isTicketed = this.getArgument(TICKETED_EXTRA);
        // A ticketed booking gets its own title and a message that includes the selected email.
        // Otherwise only the generic success message is set and the layout's title is kept.
        if (isTicketed) {
            String selectedMail = this.getArgument(MAIL_EXTRA);
            TextView bookingSuccessTitle = this.findView(R.id.bookingThanksTitle);
            bookingSuccessTitle.setText(R.string.bookingSuccessTicketedTitle);

            TextView successMessageTextView = this.findView(R.id.success_message);
            String msg = this.getString(R.string.bookingSuccessTicketedMessage, selectedMail);
            successMessageTextView.setText(msg);

        } else {
            TextView successMessageTextView = this.findView(R.id.success_message);
            successMessageTextView.setText(getString(R.string.booking_success_message));
        }

    }

    /**
     * Sends the thanks event from the booking data held in the fields.
     */
    private void trackFlightThanks(FlightBookingPriceCalculator priceCalculator) {

        DespegarAnalyticsSender.get().trackFlightThanks(currentConfiguration, flightSearchBase, flightAvailabilityBase, idCro, itineraryIndex, this.appliedDiscount, selectedPayment,
                priceInfo);
    }

    /**
     * Shows the hotel card and sizes its city image to the window width. On a 10-inch landscape
     * screen the width is halved, for example 1280 becomes 640, and the subtitle is not built.
     */
    private void enableCrossSelling() {
        int width = ScreenUtils.getWindowWidth();
        if (ScreenUtils.is10InchesLand()) {
            width = width / 2;
        } else {
            UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) this.findView(R.id.crossSellingSubtitle), R.string.crossSellingSubtitle);
        }

        View crossSellingView = this.findView(R.id.crossSelling);
        crossSellingView.setVisibility(View.VISIBLE);

        ImageView cityImage = this.findView(R.id.image);
        // The default picture is set first, so it stays visible while the city image loads or if
        // the load fails.
        cityImage.setBackgroundResource(R.drawable.hotel_picture_default_daily_deals);

        crossSellingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On tap, the flight search and the chosen itinerary become a hotel search. That
                // search is stored as the configuration's default hotel search before
                // HotelSearchActivity starts, so the new screen opens with it.
                HotelSearch hotelSearch = ProductConverterHelper.createHotelSearchFromFlightSearchBase(currentConfiguration, flightSearchBase, flightAvailabilityBase, itineraryIndex);

                DespegarAnalyticsSender.get().trackCrossSelling(ProductType.FLIGHT, ProductType.HOTEL);

                currentConfiguration.setDefaultHotelSearch(hotelSearch);
                HotelSearchActivity.start(getActivity(), currentConfiguration);
            }
        });
        // The media content domain and the image height dimension, together with the computed
        // width, build the image URL for the first destination city.
        String mediaContent = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent();
        int height = getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);

        City firstDestinationCity = this.flightSearchBase.getFirstDestinationCity();
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(firstDestinationCity.getImageUrl(mediaContent, height, width), cityImage, R.drawable.hotel_picture_default_daily_deals);
        ImageView imageProduct = this.findView(R.id.imageProduct);
        imageProduct.setImageResource(R.drawable.mydespegar_hotel_logo);
        TextView text = this.findView(R.id.city);
        // The city line may wrap onto two lines instead of being forced onto one.
        text.setMaxLines(2);
        text.setSingleLine(false);
        text.setText(getResources().getString(R.string.searchHotelsIn, firstDestinationCity.getName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both use cases run with the ONCE trigger. The discount one may be null, as noted in
        // onCreate.
        onResumeUseCase(this.appRatingOnCheckoutUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(this.markDiscountAsUsedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        // Registering for discounts here is paired with unregistering in onPause, so the listener
        // is only attached while the screen is resumed.
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
        this.plusOneConnect.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(this.appRatingOnCheckoutUseCase, this);
        onPauseUseCase(this.markDiscountAsUsedUseCase, this);
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the plus-one connector can handle the result of the flow it
        // started.
        this.plusOneConnect.onActivityResult(requestCode, resultCode, data);
    }
}
