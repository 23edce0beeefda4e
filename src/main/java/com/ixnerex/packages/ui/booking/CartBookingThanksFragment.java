/*
 * Shows the confirmation page after a package booking. `onCreate` reads most arguments and the
 * cached configuration, and the fragment is retained so those fields survive configuration
 * changes. `onViewCreated` sends the analytics event once, then builds the subtitles, the price
 * summary, the booking detail card, the request number and the optional insurance section, in that
 * order. The summary and cart detail are read lazily through getters. `innerInitDetailView`,
 * `getSuffix` and `getPackageSummary` are protected so subclasses can change them.
 */
package com.ixnerex.packages.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.insurance.InsuranceApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackageSummary;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.optin.InsuranceOptIn;

public class CartBookingThanksFragment extends AbstractThanksFragment {

    /**
     * Shared with `CartBookingThanksActivity.start`, which stores the request id under this key.
     */
    public static final String PACKAGES_ID_CRO = "idCroExtra";
    /**
     * Feature flag name checked in `isExperienceFeatureEnabled`, defaulting to enabled.
     */
    private static final String PACKAGES_EXPERIENCE_SURVEY = "PACKAGES_EXPERIENCE_SURVEY";

    private CartCheckoutDetail packagesDetail;
    private PackageSummary      packageSummary;
    private PackageSearch2      packageSearch;
    private CurrentConfiguration currentConfiguration;
    private PackagesBookingPriceCalculator priceCalculator;
    private String              idCro;
    private InsuranceOptIn      insuranceOptIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment does not get `onCreate` again when its activity is recreated, so
        // these fields are parsed only once.
        this.setRetainInstance(true);
        // The cached configuration supplies the country type for the price summary.
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        packageSearch = (PackageSearch2) getArgument("packageSearchExtra");
        priceCalculator = (PackagesBookingPriceCalculator) getArgument("packgesPriceCalculatorExtra");
        insuranceOptIn = (InsuranceOptIn) getArgument("insuranceOptinExtra");
        idCro = (String) getArgument(PACKAGES_ID_CRO);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_booking_thanks_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `savedInstanceState` is null only on the first creation, so the thanks event is tracked
        // once and not again after recreation. The event includes the suffix, the request id and
        // the passenger and payment arguments read here; the last argument is null.
        if (savedInstanceState == null) {
            PackagesAppModule.get().getAnalyticsSender().trackPackageThanks(getSuffix(), idCro ,packageSearch, getPackageDetail(), (ITraveller) getArgument("principalPassengerExtra"), priceCalculator, (NormalizedPayment) getArgument("selectedPayment"), null);
        }

        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
        PackagesBookingPricesView bookingSummaryView = (PackagesBookingPricesView) findView(R.id.packagesBookingPrices);
        // The commercial policy is hidden, yet its description is still passed to `setContent`.
        bookingSummaryView.setShowCommercialPolicy(false);
        bookingSummaryView.setContent(priceCalculator, getPackageSummary().getCommercialPolicyDescription(), getPackageSummary().getPassengers(), currentConfiguration.getCountryType(), getPackageSummary().getValidatingCarrier());
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);
        ((TextView) findView(R.id.success_message)).setText(R.string.pkgBookingSuccessMessage);
        initDetailView();
        initInsuranceView();
    }

    private void initDetailView() {
        ViewGroup detailViewContainer = (ViewGroup) findView(R.id.pkgDetailsContainer);

        innerInitDetailView(detailViewContainer);
        
        ((TextView) findView(R.id.request_number)).setText(idCro);

    }

    private void initInsuranceView() {
        ViewGroup assistanceContainer = (ViewGroup) findView(R.id.pkgInsuranceContainer);

        // The insurance section appears only when the insurance module is available and an opt-in
        // was passed. The package search is handed over as the destination search.
        if (InsuranceApi.isAvailable() && (insuranceOptIn != null)) {
            assistanceContainer.setVisibility(View.VISIBLE);
            View insuranceDetailView = InsuranceApi.get().getInsuranceAvailabilityDetailView(getContext(), this, insuranceOptIn, packageSearch);
            assistanceContainer.addView(insuranceDetailView);
        } else {
            assistanceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one full-width `CartBookingDetailView` and fills it with the cart's hotel, flight and
     * insurance. This fragment is passed in so the view can size the hotel image from its
     * activity.
     */
    protected void innerInitDetailView(ViewGroup detailContainer) {
        CartCheckoutDetail packageDetail = getPackageDetail();
        CartBookingDetailView detailView = new CartBookingDetailView(getActivity());
        detailContainer.addView(detailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        detailView.setContent(this, packageDetail.getHotel(), packageDetail.getFlight(), packageDetail.getInsurance(), packageSearch);
    }

    protected PackageSummary getPackageSummary() {
        // The summary is read from the arguments on first use. If the argument is absent, the
        // field stays null and is looked up again on each call.
        if (packageSummary == null) {
            packageSummary = (PackageSummary) getArgument("cartSummaryExtra");
        }
        return packageSummary;
    }

    protected String getSuffix() {
        // Returns `"v_h"`, which is the suffix passed to the thanks analytics event.
        return "v_h";
    }

    private CartCheckoutDetail getPackageDetail() {
        if (packagesDetail == null) {
            packagesDetail = (CartCheckoutDetail) getArgument("cartDetailExtra");
        }
        return packagesDetail;
    }

    protected CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    @Override
    protected String getTransactionId() {
        // The request id also serves as the transaction id for the base class.
        return idCro;
    }
    
    @Override
    protected AppModule getAppModule() {
        return PackagesAppModule.get();
    }

    @Override
    protected Boolean isExperienceFeatureEnabled() {
         return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(PACKAGES_EXPERIENCE_SURVEY, true);
    }

    @Override
    protected Boolean isTicketEmitted() {
        // Always reports that no ticket was emitted.
        return false;
    }
    
}
