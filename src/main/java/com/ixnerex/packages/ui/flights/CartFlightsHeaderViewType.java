/*
 * Renders one header row for a flight list in a recycler. The inflated header layout has a text
 * view that gets a fixed message passed in at construction, and a flag decides whether that view
 * is shown or hidden. Visibility is set once when a holder is created. The text is written on
 * every bind, whatever item is bound.
 */
package com.ixnerex.packages.ui.flights;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.packages.R;

public class CartFlightsHeaderViewType extends RecyclerViewType<Object, CartFlightsHeaderViewType.CartFlightHolder> {

    private String convenientFlightText;
    private boolean shouldShowMessage;
    private AbstractRecyclerFragment fragment;

    /**
     * convenientFlightText is marked non-null because it is written straight into the text view on
     * every bind.
     */
    public CartFlightsHeaderViewType(AbstractRecyclerFragment fragment, @NonNull String convenientFlightText, boolean shouldShowMessage) {
        this.fragment = fragment;
        this.convenientFlightText = convenientFlightText;
        this.shouldShowMessage = shouldShowMessage;
    }

    @Override protected Integer getLayoutResourceId() {
        return R.layout.pkg_flight_list_header;
    }

    @Override public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        CartFlightHolder cartFlightHolder = new CartFlightHolder(view);
        cartFlightHolder.mostConvenientFlightText = (TextView) view.findViewById(R.id.mostConvenientFlightText);
        // Visibility is decided when the holder is created, not on each bind, so every holder made
        // by this instance shares the same setting.
        if (shouldShowMessage) {
            cartFlightHolder.mostConvenientFlightText.setVisibility(View.VISIBLE);
        } else {
            cartFlightHolder.mostConvenientFlightText.setVisibility(View.GONE);
        }
        return cartFlightHolder;
    }

    /**
     * The bound item is never read, so any item routed here gives the same header text.
     */
    @Override public void fillHolderFromItem(final Object flight, final CartFlightsHeaderViewType.CartFlightHolder holder) {
        holder.mostConvenientFlightText.setText(convenientFlightText);
    }

    @Override public @NonNull AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override protected Class<Object> getItemClass() {
        return Object.class;
    }

    public static class CartFlightHolder extends RecyclerView.ViewHolder {

        protected TextView mostConvenientFlightText;

        public CartFlightHolder(View itemView) {
            super(itemView);
        }
    }
}
