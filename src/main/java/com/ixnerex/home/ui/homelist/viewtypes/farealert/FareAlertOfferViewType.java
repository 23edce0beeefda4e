/*
 * Shows a fare-alert prompt as a full-column home cell and opens the matching price-alert screen
 * when the cell is tapped. The product type of each FareAlertOffer drives three switches that
 * share the same three cases. One sets the icon and text in the holder, one sets the content
 * description, and one picks which product module's price-alert activity starts. Any other product
 * type is logged as a handled exception rather than thrown, which leaves the cell unset, the
 * description empty and no screen opened.
 */
package com.ixnerex.home.ui.homelist.viewtypes.farealert;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.FareAlertOffer;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.domain.OfferItemContainer;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;
import com.ixnerex.home.ui.homelist.viewtypes.HomeOfferItemsViewType;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.PackagesApi;

import java.util.List;

public class FareAlertOfferViewType extends HomeOfferItemsViewType<FareAlertOfferViewType.FareAlertOfferViewHolder> {

    /**
     * Only FareAlertOffer is registered, so only those items reach this type.
     */
    private List<Class> fareAlertOfferItemClasses = Lists.newArrayList(FareAlertOffer.class);

    public FareAlertOfferViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected List<Class> getRegisteredItemsClass() {
        return fareAlertOfferItemClasses;
    }

    @Override
    public void innerFillHolderFromItem(OfferItem item, FareAlertOfferViewHolder viewholder) {
        // Each case passes a drawable id and a string id to the holder, so the item's own texts
        // are never shown.
        switch (item.getItemProductType()) {
            case HOTEL:
                viewholder.fillViewFromItem(R.drawable.hom_alert_hotel, R.string.homeHotelFareAlert);
                break;
            case FLIGHT:
                viewholder.fillViewFromItem(R.drawable.hom_alert_flights, R.string.homeFlightsFareAlert);
                break;
            case PACKAGE:
                viewholder.fillViewFromItem(R.drawable.hom_alert_packages, R.string.homePackagesFareAlert);
                break;
            default:
                // An unknown type is logged and not thrown, so the list keeps binding; nothing in
                // the holder is set for this item.
                LoggerUtils.logHandledException(LoggerUtils.getLogger(this), new ClassNotFoundException("Unknown fare alert"));
                break;
        }
    }

    @Override
    protected String getItemContentDescription(OfferItem offerItem) {
        String contentDescription;

        switch (offerItem.getItemProductType()) {
            case HOTEL:
                // The description uses the same string resources as the visible text, so the
                // spoken label matches what is shown.
                contentDescription = getContext().getString(R.string.homeHotelFareAlert);
                break;
            case FLIGHT:
                contentDescription = getContext().getString(R.string.homeFlightsFareAlert);
                break;
            case PACKAGE:
                contentDescription = getContext().getString(R.string.homePackagesFareAlert);
                break;
            default:
                LoggerUtils.logHandledException(LoggerUtils.getLogger(this), new ClassNotFoundException("Unknown fare alert"));
                contentDescription = "";
                break;
        }

        return contentDescription;
    }

    @Override
    public void onItemSelected(OfferItemContainer item, View view) {
        // The selection is tracked before the switch, so it is sent even when the target module is
        // unavailable or the type is unknown.
        HomeAppModule.get().getAnalyticsSender().trackOfferSelected(item.getOffer().getType(), item.getId(), item.getCount());
        switch (item.getOffer().getItemProductType()) {
            case HOTEL:
                // Each product module is checked for availability first. When a module is absent,
                // the tap does nothing beyond the tracking.
                if (HotelsApi.isAvailable()) {
                    HotelsApi.get().startHotelPriceAlertActivity(getAbstractRecyclerFragment());
                }
                break;
            case FLIGHT:
                if (FlightsApi.isAvailable()) {
                    FlightsApi.get().startFlightPriceAlertActivity(getAbstractRecyclerFragment());
                }
                break;
            case PACKAGE:
                if (PackagesApi.isAvailable()) {
                    PackagesApi.get().startPackagesCreatePriceAlertActivity(getAbstractRecyclerFragment());
                }
                break;
            default:
                LoggerUtils.logHandledException(LoggerUtils.getLogger(this), new ClassNotFoundException("Unknown create alert trigger"));
                break;
        }
    }

    @Override
    protected BoxType getBoxType() {
        // Fare alerts always use FULLCOL and have no per-size subclasses.
        return HomeRecyclerViewType.BoxType.FULLCOL;
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        return new FareAlertOfferViewHolder(view);
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_itemoffer_fare_alert;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the parent only supplies layout params. The RecyclerView
        // adds the view itself.
        return inflater.inflate(getLayoutResourceId(), parent, false);
    }

    class FareAlertOfferViewHolder extends HomeItemOfferViewHolder {

        TextView alertText;

        FareAlertOfferViewHolder(View itemView) {
            super(itemView);

            alertText = (TextView) itemView.findViewById(R.id.alertText);
        }

        protected void fillViewFromItem(int imgId, int stringId) {
            // The icon goes in the left slot at its intrinsic size. A 0 for the top, right and
            // bottom slots leaves those slots without a drawable.
            alertText.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
            // The int overload of setText resolves the value as a string resource id.
            alertText.setText(stringId);
        }
    }
}
