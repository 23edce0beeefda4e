/*
 * Renders the insurance booking confirmation. onCreate reads the search, checkout item, request
 * id, price info and payment from the arguments. onViewCreated then uses them to build a price
 * calculator, fill the price breakdown, the purchase detail and the request number, and send the
 * thanks analytics event on first creation only. The remaining overrides give the base thanks
 * fragment its transaction id, product type, app module, survey flag and layout.
 */
package com.ixnerex.insurance.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;
import com.ixnerex.insurance.domain.booking.PriceInfo;

public class InsuranceBookingThanksFragment extends AbstractThanksFragment {

    private static final String DS_EXPERIENCE_SURVEY = "DS_EXPERIENCE_SURVEY";
    private CurrentConfiguration currentConfiguration;
    private InsuranceSearch insuranceSearch;
    private InsuranceCheckoutItem insuranceCheckoutItem;
    private String idCro;
    private PriceInfo priceInfo;
    private NormalizedPayment selectedPayment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these fields across configuration changes, and onCreate is not
        // run again when the activity is recreated.
        setRetainInstance(true);
        // This is the cached configuration; its country type later decides whether the price view
        // shows the extra tax row.
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        insuranceSearch = (InsuranceSearch) getArgument("insuranceSearch");
        insuranceCheckoutItem = (InsuranceCheckoutItem) getArgument("insuranceData");
        idCro = (String) getArgument("idCro");
        this.priceInfo = (PriceInfo) getArgument("insurancePriceInfoExtra");
        this.selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One calculator, built from the chosen payment and the price info, feeds both the price
        // view and the analytics event.
        InsuranceBookingPriceCalculator priceCalculator = new InsuranceBookingPriceCalculator(selectedPayment, priceInfo);
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);
        ((TextView) findView(R.id.success_message)).setText(R.string.insBookingSuccessNextStep);

        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
        InsuranceBookingPriceView insuranceBookingPricesView = (InsuranceBookingPriceView) findView(R.id.insBookingPrices);
        insuranceBookingPricesView.setContent(priceCalculator, currentConfiguration.getCountryType());

        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);

        // This view is looked up on the activity rather than on the fragment's view, so it must
        // already be in the activity's hierarchy when this runs.
        InsuranceCheckoutDetailView insuranceChktDetailView = (InsuranceCheckoutDetailView) getActivity().findViewById(R.id.insPurchaseDetail);
        insuranceChktDetailView.updateView(insuranceCheckoutItem, getActivity());

        // Request number
        ((TextView) findView(R.id.request_number)).setText(idCro);

        // savedInstanceState is null only on first creation, so a restored fragment does not send
        // the thanks event a second time. The principal passenger is read from the arguments here
        // rather than kept in a field.
        if (savedInstanceState == null) {
            InsuranceAppModule.get().getAnalyticsSender()
                    .trackThanks(idCro, insuranceSearch, priceCalculator, selectedPayment,
                    (ITraveller) getArgument("principalPassengerExtra"));
        }
    }

    @Override
    protected String getTransactionId() {
        // The request id also serves as the transaction id.
        return idCro;
    }

    @Override
    protected ProductType getRelatedProductType() {
        return ProductType.INSURANCE;
    }

    @Override
    protected String getRelatedProductTypeName() {
        return ProductType.INSURANCE.name();
    }

    @Override
    protected AppModule getAppModule() {
        return InsuranceAppModule.get();
    }

    @Override
    protected Boolean isExperienceFeatureEnabled() {
        // The survey flag is looked up by its constant name, with true passed as the second
        // argument.
        return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(DS_EXPERIENCE_SURVEY, true);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.ins_booking_thanks_fragment;
    }

}
