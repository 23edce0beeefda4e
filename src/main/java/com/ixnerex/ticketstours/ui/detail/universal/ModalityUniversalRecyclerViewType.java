/*
 * Binds Modality items into checkable list rows. createViewHolderFromView looks up each row's
 * child views once and caches them on the holder. fillHolderFromItem then writes a modality's
 * texts and prices into them on every bind, checks the row that matches the selected modality and
 * wires the use-policy icon. A row tap goes to the OnModalityClickListener and an icon tap goes to
 * the OnShowUsePolicyInterface.
 */
package com.ixnerex.ticketstours.ui.detail.universal;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.ui.CheckableLinearLayout;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.detail.OnModalityClickListener;

public class ModalityUniversalRecyclerViewType extends RecyclerViewType<Modality, ModalityUniversalRecyclerViewType.ModalityUniversalViewHolder> {

    private OnShowUsePolicyInterface listener;
    private AbstractRecyclerFragment fragment;
    /**
     * Set only at construction and never changed by onItemSelected, so a new selection can appear
     * as checked only through a new instance of this type.
     */
    private Modality selectedModality;
    private OnModalityClickListener clickListener;

    public ModalityUniversalRecyclerViewType(OnShowUsePolicyInterface listener, AbstractRecyclerFragment fragment, Modality selectedModality,
            OnModalityClickListener clickListener) {
        super();
        this.listener = listener;
        this.fragment = fragment;
        this.selectedModality = selectedModality;
        this.clickListener = clickListener;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.tkt_details_universal_modality_list_item;
    }

    @Override
    public void onItemSelected(Modality selectedItem, View view) {
        // Only forwards the tapped modality and leaves selectedModality untouched.
        clickListener.onModalityClick(selectedItem);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // Views are found once per holder here rather than on each bind. The ids must exist in the
        // list item layout, or the fields stay null.
        ModalityUniversalViewHolder modalityUniversalViewHolder = new ModalityUniversalViewHolder(view);
        modalityUniversalViewHolder.modalityName = (TextView) view.findViewById(R.id.modalitytName);
        modalityUniversalViewHolder.modalityDescription = (TextView) view.findViewById(R.id.modalityDescription);
        modalityUniversalViewHolder.modalityFinalPriceCurrency = (TextView) view.findViewById(R.id.modalityFinalPriceCurrencyLabel);
        modalityUniversalViewHolder.modalityFinalPrice = (TextView) view.findViewById(R.id.modalityFinalPriceLabel);
        modalityUniversalViewHolder.modalityPerDayPriceCurrency = (TextView) view.findViewById(R.id.modalityPerDayPriceCurrencyLabel);
        modalityUniversalViewHolder.modalityPerDayPrice = (TextView) view.findViewById(R.id.modalityPerDayPrice);
        modalityUniversalViewHolder.moreInfo = (ImageView) view.findViewById(R.id.moreInfoIcon);
        modalityUniversalViewHolder.container = (CheckableLinearLayout) view.findViewById(R.id.container);
        return modalityUniversalViewHolder;
    }

    @Override
    public void fillHolderFromItem(final Modality modality, ModalityUniversalViewHolder holder) {
        holder.modalityName.setText(modality.getName());
        holder.modalityDescription.setText(modality.getDescription());
        holder.modalityFinalPriceCurrency.setText(modality.getPrice().getCurrency().getMask());
        // intValue cuts prices to whole units before formatting, so 80.5 is shown from 80; this
        // applies to both the final and the per-day values.
        holder.modalityFinalPrice.setText(String.valueOf(Utils.formatPrice(modality.getPrice().getBest().intValue())));
        holder.modalityPerDayPriceCurrency.setText(modality.getPrice().getCurrency().getMask());
        holder.modalityPerDayPrice.setText(Utils.formatPrice(modality.getPrice().getPricePerDay().intValue()));
        // Matching by id lets a separate instance of the same modality show as checked.
        // With no selected modality, no row is checked.
        holder.container.setChecked(selectedModality != null && selectedModality.getId().equals(modality.getId()));
        // Rows are reused, so both branches are needed: without the GONE branch, a row recycled
        // from a modality with a use policy would keep showing its icon.
        if (modality.getUsePolicy() != null) {
            holder.moreInfo.setVisibility(View.VISIBLE);
            // A new listener on each bind captures this row's current modality and replaces the
            // one set for the row's previous item.
            holder.moreInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onShowUsePolicy(modality);
                }
            });
        } else {
            holder.moreInfo.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    protected Class<Modality> getItemClass() {
        return Modality.class;
    }

    /**
     * Holds a row's child views. createViewHolderFromView sets its fields, not the constructor,
     * and the outer class reads them directly.
     */
    public static class ModalityUniversalViewHolder extends RecyclerView.ViewHolder {

        private TextView modalityName;
        private TextView modalityDescription;
        private TextView modalityFinalPrice;
        private TextView modalityFinalPriceCurrency;
        private TextView modalityPerDayPriceCurrency;
        private TextView modalityPerDayPrice;

        private CheckableLinearLayout container;
        private ImageView moreInfo;

        public ModalityUniversalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
