/*
 * Binds flight promotions to the shared promotion card and, on tap, starts a flight search built
 * from the promotion's route, dates and passenger counts. After the base class fills the common
 * fields, the airline goes into an extra line held only by FlightViewHolder. onItemSelected reads
 * the origin and destination cities and parses check-in and check-out as yyyy-MM-dd. It passes
 * these, with the cached current configuration, to the flights module.
 */
package com.ixnerex.promotions.ui.list.viewtypes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.flight.FlightSalesCampaign;
import com.ixnerex.promotions.domain.flight.FlightSalesItem;

import java.util.Date;

public class FlightRecyclerViewType extends PromotionsListRecyclerViewType<FlightSalesCampaign, FlightRecyclerViewType.FlightViewHolder> {

    public FlightRecyclerViewType(AbstractRecyclerFragment recyclerFragment) {
        super(recyclerFragment);
    }

    @Override
    protected Class<FlightSalesCampaign> getItemClass() {
        return FlightSalesCampaign.class;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        FlightViewHolder viewHolder = new FlightViewHolder(view);
        // The flight icon is set once per holder, at creation, because it is the same for every
        // flight row.
        viewHolder.productTypeImage.setImageResource(R.drawable.prm_flight);
        return viewHolder;
    }

    @Override
    public void fillHolderFromItem(FlightSalesCampaign flightLandingSalesCampaign, FlightViewHolder holder) {
        fillCommonFields(flightLandingSalesCampaign, holder);

        String flightAdditionalInfo = flightLandingSalesCampaign.getProduct().getAirline();
        // A blank airline hides the extra line, so a reused holder never shows the airline of the
        // row it showed before.
        if (StringUtils.isNotBlank(flightAdditionalInfo)) {
            holder.additionalInfo.setText(flightAdditionalInfo);
            holder.additionalInfo.setVisibility(View.VISIBLE);
        } else {
            holder.additionalInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(FlightSalesCampaign flightLandingSalesCampaign, View view) {

        // Taps are ignored for sold-out promotions or when the flights module is not available.
        if (flightLandingSalesCampaign.isSoldOut() || !FlightsApi.isAvailable()){
            return;
        }

        FlightSalesItem flight = flightLandingSalesCampaign.getProduct();
        ICity origin = flight.getOriginCity();
        ICity destination = flight.getDestinationCity();
        // The product's check-in and check-out serve as departure and return dates. Both must be
        // in yyyy-MM-dd form.
        Date departureDate = CoreDateUtils.parse(flightLandingSalesCampaign.getProduct().getCheckIn(), "yyyy-MM-dd");
        Date returnDate = CoreDateUtils.parse(flightLandingSalesCampaign.getProduct().getCheckOut(), "yyyy-MM-dd");
        CurrentConfiguration cachedCurrentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

        // Passenger counts go in the order adult, infant, child. Any change here must follow the
        // parameter order of startFlightListWithDistribution.
        FlightsApi.get().startFlightListWithDistribution(getContext(),
                cachedCurrentConfiguration,
                origin,
                destination,
                departureDate,
                returnDate,
                flight.getFlightType(),
                flight.getDistribution().getAdult(),
                flight.getDistribution().getInfant(),
                flight.getDistribution().getChild());


    }

    static class FlightViewHolder extends PromotionsViewHolder {

        final TextView additionalInfo;

        FlightViewHolder(View view) {
            super(view);
            // The airline line uses the promoProductSubtitleDescription view from the base row
            // layout, which this class does not override.
            additionalInfo = (TextView) view.findViewById(R.id.promoProductSubtitleDescription);
        }
    }

}
