/*
 * Binds flight availability rows for list adapters: subclasses supply the holder type and per-item
 * content, while this base fills the price box, the info and promo texts and the sticky price
 * header. A holder is built once per inflated row, which also records the sticky child's side
 * margins; each bind puts those margins back and installs a listener that zeroes them and raises
 * the price box while the header sticks. A route view recycler is created here for subclasses to
 * share.
 */
package com.ixnerex.flights.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.widget.SimpleViewRecycler;
import com.ixnerex.commons.android.widget.SingleTypeViewRecycler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.busquets.IPrice;

public abstract class AbstractFlightListAdapter<ITEM extends IBaseFlightAvailability, HOLDER extends AbstractFlightListAdapter.FlightAvailabilityBaseHolder> extends BaseHolderArrayAdapter<ITEM, HOLDER> {

    protected static int                     VIEW_RECYCLER_MAX_SIZE = 40;

    /**
     * One instance per adapter, handed to subclasses through getSharedRouteViewRecycler; it holds
     * at most VIEW_RECYCLER_MAX_SIZE views, a value read only at construction.
     */
    private SingleTypeViewRecycler           sharedRouteViewRecycler;

    private int                              headerHeight;
    private FlightAvailabilitySelectionListener flightAvailabilitySelectionListener;
    private Fragment                         fragment;

    /**
     * The adapter's context is fragment.getActivity() at construction time; the fragment itself is
     * passed to the price box for its detail dialogs.
     */
    public AbstractFlightListAdapter(Fragment fragment, int viewResourceId, FlightAvailabilitySelectionListener flightAvailabilitySelectionListener) {
        super(fragment.getActivity(), viewResourceId);
        this.flightAvailabilitySelectionListener = flightAvailabilitySelectionListener;
        this.fragment = fragment;
        this.sharedRouteViewRecycler = new SimpleViewRecycler(VIEW_RECYCLER_MAX_SIZE);
    }

    public abstract void setInitialSelection(int idx, Integer outbound, Integer inbound);

    protected void onSaveInstanceState(Bundle outState) {

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Only stored and returned in this class; nothing here uses it for layout.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getHeaderHeight() {
        return this.headerHeight;
    }

    protected abstract HOLDER createViewHolder();

    @Override
    protected void fillHolderFromItem(ITEM availability, final HOLDER holder) {

        IPrice priceDetail = availability.getPriceDetail();
        // Set before updatePriceInfo because the price box reads shouldShowPriceDetail to decide
        // whether the adult price opens a detail dialog.
        priceDetail.setShowPriceDetail(availability.isShowDetailPrice());
        holder.flightPriceBoxView.setMobileDiscountVisible(availability.isPriceMobileOnly());
        holder.flightPriceBoxView.updatePriceInfo(fragment, priceDetail, availability.getCurrency(), availability.getValidatingCarrier());
        // Rows are recycled, so the booking button is re-enabled on every bind whatever the
        // previous item left.
        holder.flightPriceBoxView.setBookingButtonEnabled(true);
        if(holder.stickyContainer != null) {
            // A recycled row may still carry zeroed margins from a previous sticky state, so the
            // recorded margins come back before the listener is replaced.
            restoreStickyViewMargins(holder.stickyContainer.getStickyChild(), holder);
            holder.stickyContainer.setOnStickyChangeListener(new StickyLinearLayout.OnStickyChangeListener() {
                @Override
                public void onStickingStart(View v) {
                    removeStickyViewMargins(v);
                }
                @Override
                public void onStickingEnd(View v) {
                    restoreStickyViewMargins(v, holder);
                }
            });
        }
        // Each text is shown only when not blank and hidden otherwise, so a recycled row never
        // keeps the previous item's text or visibility.
        if (StringUtils.isNotBlank(availability.getInformationText())) {
            holder.infoText.setText(availability.getInformationText());
            holder.infoText.setVisibility(View.VISIBLE);
        } else {
            holder.infoText.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(availability.getPromotionText())) {
            holder.promoText.setText(availability.getPromotionText());
            holder.promoView.setVisibility(View.VISIBLE);
        } else {
            holder.promoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected HOLDER createViewHolderFromConvertView(View convertView) {
        HOLDER holder = createViewHolder();
        holder.flightPriceBoxView = (FlightAvailabilityBasePriceBox) findView(convertView, R.id.flightPriceBox);
        // stickyContainer stays null when the row root is not a StickyLinearLayout, and
        // fillHolderFromItem then skips all sticky handling.
        if(convertView instanceof StickyLinearLayout) {
            holder.stickyContainer = (StickyLinearLayout) convertView;
            View stickyChild = holder.stickyContainer.getStickyChild();
            if(stickyChild != null) {
                // Read once from the freshly inflated row; these are the values
                // restoreStickyViewMargins returns to, and the cast requires the sticky child to
                // sit in a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickyChild.getLayoutParams();
                holder.stickyViewLeftMargin = layoutParams.leftMargin;
                holder.stickyViewRightMargin = layoutParams.rightMargin;
            }
        }
        holder.promoView = findView(convertView, R.id.flgClusterPromoView);
        holder.promoText = (TextView) findView(convertView, R.id.flgClusterPromoText);
        holder.infoText = (TextView) findView(convertView, R.id.flgClusterInfoText);
        return holder;
    }

    protected FlightAvailabilitySelectionListener getFlightAvailabilitySelectionListener() {
        return flightAvailabilitySelectionListener;
    }

    protected Fragment getFragment() {
        return fragment;
    }

    protected SingleTypeViewRecycler getSharedRouteViewRecycler() {
        return sharedRouteViewRecycler;
    }

    /**
     * A child inflated with 16 and 16 side margins becomes 0 and 0 with price box elevation 8
     * while stuck, then 16 and 16 with elevation 0 again.
     */
    protected void removeStickyViewMargins(View sticky) {
        changeViewMargins(sticky, 0, 0);
        setPriceBoxElevation(sticky, 8);
    }

    protected void restoreStickyViewMargins(View sticky, FlightAvailabilityBaseHolder holder) {
        changeViewMargins(sticky, holder.stickyViewLeftMargin, holder.stickyViewRightMargin);
        setPriceBoxElevation(sticky, 0);
    }

    /**
     * setElevation exists only from Lollipop on, so older devices change just the margins.
     */
    private void setPriceBoxElevation(View stickyView, int elevation) {
        View view = findView(stickyView, R.id.priceBox);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevation);
        }
    }

    /**
     * A null view is ignored, and layout params are reassigned only when a margin differs, so
     * repeated sticky events do not request a new layout.
     */
    private void changeViewMargins(View sticky, int leftMargin, int rightMargin) {
        if(sticky != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sticky.getLayoutParams();
            if(layoutParams.leftMargin != leftMargin || layoutParams.rightMargin != rightMargin) {
                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = rightMargin;
                sticky.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The margin fields hold the sticky child's inflated margins, or 0 when the row has none.
     */
    protected static class FlightAvailabilityBaseHolder {
        protected FlightAvailabilityBasePriceBox flightPriceBoxView;
        protected StickyLinearLayout stickyContainer;
        protected int stickyViewLeftMargin, stickyViewRightMargin;
        protected TextView infoText;
        protected View promoView;
        protected TextView promoText;
    }
}
