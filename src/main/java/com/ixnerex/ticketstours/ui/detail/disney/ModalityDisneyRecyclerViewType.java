/*
 * Binds Modality items into selectable recycler rows. Each row shows the name, adult and child
 * price labels built from the age ranges, the currency mask and formatted prices, an optional
 * available-dates line, and a checked state. The selected modality is fixed when the type is
 * constructed. For that reason the list fragment builds a new instance in getRecyclerViewType.
 * Taps reach onItemSelected, which hands the item to the listener. isSelectable returns true so
 * the base type treats rows as selectable.
 */
package com.ixnerex.ticketstours.ui.detail.disney;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.ui.CheckableLinearLayout;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.util.ShoppingStringsUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.detail.OnModalityClickListener;

public class ModalityDisneyRecyclerViewType extends RecyclerViewType<Modality, ModalityDisneyRecyclerViewType.ModalityDisneyViewHolder> {
    private AgeRange adultAgeRange;
    private AgeRange childAgeRange;
    private OnModalityClickListener listener;
    /**
     * May be null, in which case no row is checked. Rows are matched by id rather than by
     * reference, so a different Modality object with the same id still shows as checked.
     */
    private Modality selectedModality;
    private AbstractRecyclerFragment fragment;

    public ModalityDisneyRecyclerViewType(AbstractRecyclerFragment fragment, AgeRange adultAgeRange, AgeRange childAgeRange, OnModalityClickListener listener,
                                          Modality selectedModality) {
        this.fragment = fragment;
        this.adultAgeRange = adultAgeRange;
        this.childAgeRange = childAgeRange;
        this.listener = listener;
        this.selectedModality = selectedModality;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.tkt_details_disney_modality_list_item;
    }

    @Override
    public void onItemSelected(Modality item, View view) {
        // Only forwards the tapped item to the listener. This method leaves selectedModality
        // unchanged, so rebinding with this instance still checks the modality given at
        // construction.
        listener.onModalityClick(item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // Each child view is looked up once, when the holder is created, so binding a recycled row
        // needs no further findViewById calls.
        ModalityDisneyViewHolder holder = new ModalityDisneyViewHolder(view);
        holder.modalityName = (TextView) view.findViewById(R.id.modalitytName);
        holder.modalityAdultLabelPrice = (TextView) view.findViewById(R.id.modalityAdultPriceLabel);
        holder.modalityAdultCurrencyPrice = (TextView) view.findViewById(R.id.modalityAdultPriceCurrency);
        holder.modalityAdultPrice = (TextView) view.findViewById(R.id.modalityAdultPrice);
        holder.modalityChildLabelPrice = (TextView) view.findViewById(R.id.modalityChildPriceLabel);
        holder.modalityChildCurrencyPrice = (TextView) view.findViewById(R.id.modalityChildPriceCurrency);
        holder.modalityChildPrice = (TextView) view.findViewById(R.id.modalityChildPrice);
        holder.container =(CheckableLinearLayout) view.findViewById(R.id.container);
        holder.modalityAvailableDate =(TextView) view.findViewById(R.id.modalitiesAvailableDates);
        return holder;
    }

    @Override
    public void fillHolderFromItem(Modality item, ModalityDisneyViewHolder holder) {
        holder.modalityName.setText(item.getName());
        // The adult template takes one argument, the minimum adult age as a string. The child
        // template below takes the minimum and the maximum age.
        holder.modalityAdultLabelPrice.setText(String.format(
                getContext().getResources().getString(R.string.tktModalityAdultPrice),
                String.valueOf(adultAgeRange.getMinAge())));
        holder.modalityAdultCurrencyPrice.setText(item.getPrice().getCurrency().getMask());
        // intValue drops any fraction before formatting, so a best price of 89.99 is formatted as
        // 89. The child price below is handled the same way.
        holder.modalityAdultPrice.setText(Utils.formatPrice(item.getPrice().getBest().intValue()));
        String minChildAge = String.valueOf(childAgeRange.getMinAge());
        String maxChildAge = String.valueOf(childAgeRange.getMaxAge());
        holder.modalityChildLabelPrice.setText(String.format(getContext().getResources().getString(R.string.tktModalityChildPrice), minChildAge, maxChildAge));
        holder.modalityChildCurrencyPrice.setText(item.getPrice().getCurrency().getMask());
        holder.modalityChildPrice.setText(Utils.formatPrice(item.getPrice().getChild().intValue()));
        // Set on every bind, both to true and to false, because a recycled holder would otherwise
        // keep the checked state of the row it last showed.
        holder.container.setChecked(this.selectedModality != null && this.selectedModality.getId().equals(item.getId()));
        // A null label hides the dates line with GONE. The visible branch sets VISIBLE again
        // because a reused holder may have hidden the line for an earlier item.
        if (item.getAvailableDatesLabel()!= null) {
            holder.modalityAvailableDate.setText(ShoppingStringsUtils.getHtmlFormattedString(item.getAvailableDatesLabel()));
            holder.modalityAvailableDate.setVisibility(View.VISIBLE);
        } else {
            holder.modalityAvailableDate.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    public static class ModalityDisneyViewHolder extends RecyclerView.ViewHolder {

        public ModalityDisneyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Private, but the enclosing type fills them in createViewHolderFromView and reads them in
         * fillHolderFromItem.
         */
        private CheckableLinearLayout container;
        private TextView modalityName;
        private TextView modalityAdultLabelPrice;
        private TextView modalityAdultCurrencyPrice;
        private TextView modalityAdultPrice;
        private TextView modalityChildLabelPrice;
        private TextView modalityChildCurrencyPrice;
        private TextView modalityChildPrice;
        private TextView modalityAvailableDate;

    }

    /**
     * Reports Modality as the item class this row type handles.
     */
    @Override
    protected Class<Modality> getItemClass() {
        return Modality.class;
    }


}
