/*
 * Shows the confirmation screen after a car booking is placed. onCreate copies the booking details
 * from the fragment arguments into fields and builds a price calculator from them, plus a
 * discount-marking use case when a discount applies. onViewCreated reads those fields to fill the
 * request number, success message, price breakdown and car and office details, so onCreate must
 * have run first. onResume and onPause start and stop the two use cases and the discount
 * registration as a pair, while the plus-one connector is resumed and receives activity results.
 */
package com.ixnerex.ui.car.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.car.booking.CarBookingPriceCalculator;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.ui.booking.AbstractThanksFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.usecase.rating.AppRatingOnCheckoutUseCase;
import com.ixnerex.usecase.thanks.MarkDiscountAsUsedUseCase;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.Date;

public class CarBookingThanksFragment extends AbstractThanksFragment {

    private static final String         AVIS_CODE               = "ZI";
    private static final String         BUDGET_CODE             = "ZD";

    private CategoryGroup               categoryGroup;
    private String                      idCro;
    private CarSearch                   carSearch;
    private CarProvider                 carProvider;
    private RentableCar                 rentableCar;
    private Office                      office;
    private NormalizedPayment           selectedPayment;
    private CarPaymentOption            carPaymentOption;
    private RentalTime                  rentalTime;
    private Promotion                   appliedDiscount;
    private boolean                     onlineCollected;
    private Date                        pickupDate;
    private Date                        dropoffDate;
    private CurrentConfiguration        currentConfiguration;
    private AppRatingOnCheckoutUseCase  appRatingOnCheckoutUseCase;
    private CarBookingPriceCalculator   priceCalculator;
    private MarkDiscountAsUsedUseCase   markDiscountAsUsedUseCase;
    private CarBookingPricesView         carBookingPricesView;
    private DespegarPlusOneButtonConnector plusOneConnect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate is not repeated on a configuration change, so the
        // fields and use cases read here persist across rotation.
        this.setRetainInstance(true);
        this.currentConfiguration = getArgument("currentConfiguration");
        this.idCro = getArgument("idCro");
        this.categoryGroup = getArgument("categoryGroup");
        this.carSearch = getArgument("carSearchExtra");
        this.carProvider = getArgument("carProvider");
        this.rentableCar = getArgument("rentableCar");
        this.office = getArgument("office");
        this.selectedPayment = getArgument("selectedPayment");
        this.carPaymentOption = getArgument("carPaymentOption");
        this.rentalTime = getArgument("rentalTime");
        this.appliedDiscount = getArgument("discount");
        // Defaults to false when the argument is absent, which selects the offline success message
        // in getSuccessMessageResId.
        this.onlineCollected = getArgument("onlineCollectedExtra", false);
        // carSearch is dereferenced here, so the "carSearchExtra" argument must be present; the
        // two dates are later handed to the details view.
        this.pickupDate = carSearch.getPickUpDate();
        this.dropoffDate = carSearch.getDropOffDate();
        this.appRatingOnCheckoutUseCase = new AppRatingOnCheckoutUseCase();
        // Built once from the arguments and reused by the prices view; rentableCar must be
        // non-null because its excluded charges are read here.
        this.priceCalculator = new CarBookingPriceCalculator(currentConfiguration, selectedPayment, carPaymentOption, rentableCar.getExcludedCharges(), carSearch, rentalTime, appliedDiscount);
        // The use case is created only for a discounted booking on a fresh start; otherwise the
        // field stays null, and that null is what onResume and onPause pass along.
        if (appliedDiscount != null && savedInstanceState == null) {
            this.markDiscountAsUsedUseCase = new MarkDiscountAsUsedUseCase();
            markDiscountAsUsedUseCase.setDiscount(appliedDiscount);
            markDiscountAsUsedUseCase.setProductType(ProductType.CAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.monolith_car_booking_thanks_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findView(R.id.request_number)).setText(idCro);

        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.howToProceedSubtitle), R.string.booking_success_nextstep);
        ((TextView) findView(R.id.success_message)).setText(getSuccessMessageResId());
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.summarySubtitle), R.string.booking_prices_title);

        carBookingPricesView = (CarBookingPricesView) findView(R.id.carBookingPricesView);
        // The prices view takes the shared calculator together with the country type from the
        // current configuration.
        carBookingPricesView.setContent(priceCalculator, currentConfiguration.getCountryConfiguration().getCountryType());
        // The total price row is turned on only when ScreenUtils.is10InchesLand() returns true.
        carBookingPricesView.setShowTotalPrice(ScreenUtils.is10InchesLand());

        // The connector is bound to the plusOneButton view here, so onResume and onActivityResult
        // below have something to forward to.
        plusOneConnect = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);

        CarBookingThanksDetailsView carBookingThanksDetailsView = (CarBookingThanksDetailsView) findView(R.id.carBookingThanksDetailsView);
        carBookingThanksDetailsView.setCategoryGroup(categoryGroup);
        carBookingThanksDetailsView.setRentableCar(this, currentConfiguration, rentableCar);
        carBookingThanksDetailsView.showCancelWithoutChargesMessage(false);
        // The office and dates come from onCreate, so the details view shows the pickup and
        // dropoff recorded in the search.
        carBookingThanksDetailsView.updateView(carProvider, office, pickupDate, dropoffDate);

        // Tracking runs only when there is no saved state, so a restored view does not send the
        // thanks event a second time.
        if (savedInstanceState == null) {
            trackCarThanks();
        }
    }

    private void trackCarThanks() {
        DespegarAnalyticsSender.get().trackCarThanks(currentConfiguration, idCro, carSearch, categoryGroup, carProvider, office, rentableCar, selectedPayment, carPaymentOption, rentalTime, appliedDiscount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both use cases are started with the ONCE trigger.
        this.onResumeUseCase(appRatingOnCheckoutUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        this.onResumeUseCase(markDiscountAsUsedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        // The host activity is cast to AbstractFragmentActivity, so hosting this fragment in any
        // other activity type throws ClassCastException here and in onPause.
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
        plusOneConnect.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.onPauseUseCase(appRatingOnCheckoutUseCase, this);
        this.onPauseUseCase(markDiscountAsUsedUseCase, this);
        // Unregisters in onPause to mirror the registration made in onResume.
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the plus-one connector sees the results of the flows it launches.
        plusOneConnect.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the success text. If onlineCollected is false, the result is the offline message
     * whatever the provider. If it is true and the provider code equals AVIS_CODE or BUDGET_CODE,
     * the result is the manual message. Any other code gives the automatic message.
     */
    private int getSuccessMessageResId() {
        int messageResId;
        if (onlineCollected) {
            // carProvider is dereferenced only on the online path, so an offline booking never
            // touches it.
            String providerCode = carProvider.getCode();
            if (!AVIS_CODE.equals(providerCode) && !BUDGET_CODE.equals(providerCode)) {
                messageResId = R.string.carBookingOnlineAutomaticSuccessMessage;
            } else {
                messageResId = R.string.carBookingOnlineManualSuccessMessage;
            }
        } else {
            messageResId = R.string.carBookingOfflineSuccessMessage;
        }
        return messageResId;
    }

}
