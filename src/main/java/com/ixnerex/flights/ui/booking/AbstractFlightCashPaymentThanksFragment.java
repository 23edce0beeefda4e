/*
 * Shows the thanks screen after a booking paid in cash, using only the booking data passed in as
 * fragment arguments. onCreate copies those arguments into fields, and onViewCreated then uses
 * them to set the status bar colour, the main image, the booking id, title and description texts,
 * and the route detail. It sends the analytics event only when the view is created for the first
 * time. Subclasses supply only the main image. Because the fields are filled in onCreate and read
 * in onViewCreated and its helpers, onCreate must run first.
 */
package com.ixnerex.flights.ui.booking;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;

public abstract class AbstractFlightCashPaymentThanksFragment extends AbstractFragment {

    /**
     * Booking id that is shown in bookingIdView and also sent with the analytics event.
     */
    private String                 idCro;
    private String                 title;
    private String                 description;
    private NormalizedPayment      selectedPayment;
    private IBaseFlightAvailability flightAvailabilityBase;
    private Integer                outboundChoice;
    private Integer                inboundChoice;
    private PriceInfo              priceInfo;
    private FlightSearchBase       flightSearchBase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key must match the key the caller used when it built the arguments bundle, because
        // the value is assigned straight into the field's declared type.
        flightAvailabilityBase = getArgument("flightAvailabilityExtra");
        outboundChoice = getArgument("flightOutboundChoiceExtra");
        inboundChoice = getArgument("flightInboundChoiceExtra");
        idCro = getArgument("bookingIdExtra");
        title = getArgument("titleExtra");
        description = getArgument("descriptionExtra");
        selectedPayment = getArgument("selectPaymentExtra");
        priceInfo = getArgument("priceInfoExtra");
        flightSearchBase = getArgument("flightSearchExtra");
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.flg_abstract_flight_cash_payment_thanks_fragment;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.no_elevation_base_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildEnterStatusBarColor();
        ImageView mainImage = (ImageView) findView(R.id.mainImage);
        // getMainImage must return a drawable resource id, because setImageResource uses it
        // directly.
        mainImage.setImageResource(getMainImage());

        setText(R.id.bookingIdView, idCro);
        setText(R.id.titleView, title);
        setText(R.id.descriptionView, description);
        setExpandableViewListener();
        // savedInstanceState is null only when the fragment is created for the first time, so
        // recreating it, for example after a rotation, does not send the thanks event again.
        if (savedInstanceState == null) {
            trackFlightThanks();
        }
    }

    private void trackFlightThanks() {
        // The principal passenger is read from the arguments at this point rather than kept in a
        // field, and two of the parameters are passed as null.
        FlightsAppModule.get().getAnalyticsSender()
                .trackFlightThanks(flightSearchBase, flightAvailabilityBase, idCro, (ITraveller) getArgument("principalPassengerExtra"), outboundChoice, inboundChoice, null, selectedPayment, priceInfo, null);
    }

    protected abstract int getMainImage();

    private void buildEnterStatusBarColor() {
        // Window.setStatusBarColor exists only from Lollipop onwards, so on older versions the
        // colour is left as it is.
        if (!AndroidUtils.isPreLollipop()) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.chkTopBackground));
        }
    }

    private void setText(int id, String text) {
        TextView textView = (TextView) findView(id);
        textView.setText(text);
    }

    private void setExpandableViewListener() {
        ViewGroup routeOptionsViewGroup = (ViewGroup) findView(R.id.flightRouteContainer);
        // flightSearchBase comes from "flightSearchExtra" and is dereferenced here, so the route
        // detail needs that argument to be present.
        FlightDetailHelper.showRouteDetail(getContext(), this, routeOptionsViewGroup, flightSearchBase.getTripType(), flightAvailabilityBase, inboundChoice, outboundChoice);
    }
}
