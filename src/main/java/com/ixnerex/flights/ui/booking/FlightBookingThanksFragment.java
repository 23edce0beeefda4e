/*
 * Shows the flight booking confirmation. onCreate copies the Intent extras into fields and retains
 * the instance. onViewCreated builds a FlightBookingPriceCalculator from those fields and fills
 * the next-steps, location requirement, prices, route, cross-selling, transaction number, discount
 * banner and success message sections. Analytics tracking runs only when there is no saved state.
 * A one-shot discount-marking use case is created in onCreate, registered in onResume and
 * unregistered in onPause. The overrides at the end supply the base thanks fragment with
 * transaction id, product type, module, survey flag and ticket status.
 */
package com.ixnerex.flights.ui.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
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
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.crossselling.FlightCrossSellingContext;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.insurance.domain.IPrice;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

public class FlightBookingThanksFragment extends AbstractThanksFragment {

    /**
     * These key constants are shared with FlightBookingThanksActivity, which writes the extras the
     * fragment reads back here.
     */
    protected static final String SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA = "showWorldPayWarningMessage";
    public static final String MAIL_EXTRA = "mailExtra";
    public static final String TICKETED_EXTRA = "ticketedExtra";
    public static final String LOCATION_REQUERIMENT_EXTRA = "locationRequerimentExtra";
    public static final String DISCOUNT_EXTRA = "discount_extra";

    /**
     * Feature key checked with a default of true in isExperienceFeatureEnabled.
     */
    private static final String FLIGHTS_EXPERIENCE_SURVEY = "FLIGHTS_EXPERIENCE_SURVEY";
    
    /**
     * Stays null unless a discount was passed and there was no saved state. The register and
     * unregister calls receive it as is.
     */
    private MarkDiscountAsUsedUseCase markDiscountAsUsedUseCase;

    private FlightSearchBase flightSearchBase;
    private IBaseFlightAvailability flightAvailabilityBase;
    private Integer outboundChoice;
    private Integer inboundChoice;
    private String idCro;
    private PriceInfo priceInfo;
    private NormalizedPayment selectedPayment;
    private CurrentConfiguration currentConfiguration;
    private LocationRequirement locationRequirement;
    private IDiscount appliedDiscount;
    private Boolean isTicketed;
    private IPrice insurancePrice;
    private Boolean includeInsurance;
    private Boolean showWorldPayWarningMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields across configuration changes, and the framework
        // does not call onCreate again in that case.
        setRetainInstance(true);

        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

        // Each key must match what the activity put in the Intent. The casts assume the same types
        // the activity stored.
        flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
        flightAvailabilityBase = (IBaseFlightAvailability) getArgument("flightAvailability");
        outboundChoice = (Integer) getArgument("flightOutboundChoice");
        inboundChoice = (Integer) getArgument("flightInboundChoice");
        idCro = (String) getArgument("idCro");
        priceInfo = (PriceInfo) getArgument("flightPriceInfoExtra");
        selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
        locationRequirement = (LocationRequirement) getArgument(LOCATION_REQUERIMENT_EXTRA);
        appliedDiscount = (IDiscount) getArgument(DISCOUNT_EXTRA);
        isTicketed = (Boolean) getArgument(TICKETED_EXTRA);
        insurancePrice = (IPrice) getArgument("flightPriceInsuranceExtra");
        includeInsurance = (Boolean) getArgument("flightIncludeInsuranceExtra");
        showWorldPayWarningMessage = (Boolean) getArgument(SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA);
        // Marking the discount as used is set up only on first creation, so a restored instance
        // does not mark it again.
        if (appliedDiscount != null && savedInstanceState == null) {
            markDiscountAsUsedUseCase = new MarkDiscountAsUsedUseCase();
            markDiscountAsUsedUseCase.setDiscount(appliedDiscount);
        }
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flg_flight_booking_thanks_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The financial cost is copied into the payment before the calculator is built, so the
        // calculator sees it. floatValue narrows the value to float.
        if (priceInfo.getFinancialCost() != null) {
            selectedPayment.setFinancialCost(priceInfo.getFinancialCost().floatValue());
        }
        // The insurance flag and warning flag are set on the calculator before
        // FlightBookingPricesView reads it in setContent.
        FlightBookingPriceCalculator fBPrices = new FlightBookingPriceCalculator(priceInfo, selectedPayment, flightAvailabilityBase.getCurrency(), appliedDiscount, insurancePrice);
        fBPrices.onAddInsuranceFlagChange(includeInsurance);
        fBPrices.setShowWorldPayWarningMessage(showWorldPayWarningMessage);

        // how to proceed
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);
        // The location section is made visible only for a requirement with a non-blank title.
        // Otherwise it keeps its layout default.
        if (locationRequirement != null && StringUtils.isNotBlank(locationRequirement.getTitle())) {
            findView(R.id.locationRequerimentContainer).setVisibility(View.VISIBLE);
            UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.locationRequirementTitle), locationRequirement.getTitle());
            LocationRequirementView locationRequirementView  = (LocationRequirementView) findView(R.id.locationRequirementView);
            locationRequirementView.buildView(locationRequirement);
        }

        // booking info
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
        FlightBookingPricesView flightBookingSummaryView = (FlightBookingPricesView) findView(R.id.flightBookingDetails);
        // The three-argument overload uses the default row layout, row backgrounds and no carrier,
        // so the charges row carries the generic label.
        flightBookingSummaryView.setContent(fBPrices, currentConfiguration.getCountryType(), currentConfiguration);

        // Purchase detail
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);
        ViewGroup routeOptionsViewGroup = (ViewGroup) findView(R.id.flightRouteContainer);
        // Route details depend on the trip type and both chosen option indexes.
        FlightDetailHelper.showRouteDetail(this.getContext(), this, routeOptionsViewGroup, flightSearchBase.getTripType(), flightAvailabilityBase, inboundChoice,
                outboundChoice);

        // Cross selling view
        addCrossSellingView();

        // n. transaction
        ((TextView) findView(R.id.request_number)).setText(idCro);

        // discount amount banner
        if (fBPrices.isDiscountApplied()) {
            // This is the same container id that FlightBookingPricesView made visible, since
            // showTotalPrice defaults to true. The banner is added into it only when a discount
            // applies.
            ViewGroup bannerContainer = (ViewGroup) getView().findViewById(R.id.discountAmountBannerContainer);
            IDiscountBanner discountAmountBanner = fBPrices.getDiscount().getDiscountAmountThanksBanner(ProductType.FLIGHT);
            AmountBannerViewFactory.addDiscountAmountBanner(bannerContainer, fBPrices, discountAmountBanner, priceInfo.getCurrency());
        }

        // Track flight thanks
        if (savedInstanceState == null) {
            // Skipped when there is saved state, so restoring the screen does not send the thanks
            // event twice.
            trackFlightThanks(fBPrices);
        }

        // success messages
        if (isTicketed) {
            // The email from the extras is inserted into the ticketed success message. The
            // ticketed branch also swaps the screen title.
            String email = (String) getArgument(MAIL_EXTRA);
            ((TextView) findView(R.id.bookingThanksTitle)).setText(R.string.flgBookingSuccessTicketedTitle);
            ((TextView) findView(R.id.success_message)).setText(getString(R.string.flgBookingSuccessTicketedMessage, email));
        } else {
            ((TextView) findView(R.id.success_message)).setText(getString(R.string.flgBookingSuccessMessage));
        }

    }

    
    private void addCrossSellingView() {
        // Only hotel cross-selling is offered. A null component, or one disabled for the current
        // configuration, leaves the container empty.
        AbstractCrossSellingPlugableComponent hotelsCrossSellingPlugableComponent = ShoppingApi.get().getCrossSellingPlugableComponent(ProductType.HOTEL);
        if (hotelsCrossSellingPlugableComponent != null && hotelsCrossSellingPlugableComponent.isCrossSellingEnabled(currentConfiguration)) {
         
            FlightCrossSellingContext flightCrossSelling = new FlightCrossSellingContext(flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice);
            // The banner is sized to the full window width.
            int bannerWidth = ScreenUtils.getWindowWidth();
            hotelsCrossSellingPlugableComponent.addCrossSellingView(getActivity(), (ViewGroup) findView(R.id.crossSellingContainer), bannerWidth, currentConfiguration, flightCrossSelling, getAppModule());
        }
    }
    
    private void trackFlightThanks(FlightBookingPriceCalculator fBPrices) {
        // The principal passenger is read from the extras only here, for tracking, and is not kept
        // in a field.
        ITraveller principalPassenger = (ITraveller) getArgument("principalPassengerExtra");
        FlightsAppModule.get().getAnalyticsSender().trackFlightThanks(flightSearchBase, flightAvailabilityBase, idCro,
                principalPassenger, outboundChoice, inboundChoice, appliedDiscount, selectedPayment, priceInfo, insurancePrice);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with the ONCE trigger on each resume and paired with the unregister in
        // onPause.
        UseCaseHelper.registerUseCase(markDiscountAsUsedUseCase, this, UseCaseTrigger.ONCE);
        if (PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().registerForThanksBanner(this, ProductType.FLIGHT, R.id.bannerContainer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering the use case and the promotion banners in onPause stops callbacks while
        // the fragment is not in the foreground.
        UseCaseHelper.unregisterUseCase(markDiscountAsUsedUseCase, this);
        if (PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
        }

    }

    @Override
    protected String getTransactionId() {
        // The booking request id shown on screen also serves as the base class's transaction id.
        return idCro;
    }

    @Override
    protected ProductType getRelatedProductType() {
        return ProductType.FLIGHT;
    }

    @Override
    protected AppModule getAppModule() {
        return FlightsAppModule.get();
    }

    @Override
    protected Boolean isExperienceFeatureEnabled() {
        // Enabled by default when the feature key has no explicit setting.
        return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(FLIGHTS_EXPERIENCE_SURVEY, true);
    }
    
    @Override
    protected Boolean isTicketEmitted() {
        // Returns the boxed flag read from the extras in onCreate.
        return isTicketed;
    }

}
