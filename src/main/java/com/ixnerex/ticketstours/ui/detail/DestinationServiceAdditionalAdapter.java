/*
 * Renders the extras offered with a destination service as list rows, one row per Additional item.
 * The row view lookups are done once into an AdditionalHolder, and the holder is then filled from
 * each item. The item at position 0 shows only its name. Every other row shows a description plus
 * an adult and a child price, whose labels are built from the two age ranges given at
 * construction.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.AgeRange;

import java.util.List;

public class DestinationServiceAdditionalAdapter extends BaseHolderArrayAdapter<Additional, DestinationServiceAdditionalAdapter.AdditionalHolder> {

    /**
     * Supplies only the minimum age for the adult price label; the child range supplies both its
     * minimum and maximum.
     */
    private AgeRange adultAgeRange;
    private AgeRange childAgeRange;

    public DestinationServiceAdditionalAdapter(Context context, List<Additional> destinationServiceAdditionals, AgeRange adultAgeRange, AgeRange childAgeRange) {
        super(context, R.layout.tkt_details_tickets_additional_item, destinationServiceAdditionals);
        this.adultAgeRange = adultAgeRange;
        this.childAgeRange = childAgeRange;
    }

    @Override
    protected void fillHolderFromItem(Additional item, AdditionalHolder holder) {
        holder.additionalName.setText(item.getName());
        int itemPosition = this.getPosition(item);
        if (itemPosition == 0) { // The first item only shows its name
            holder.additionalDescription.setVisibility(View.GONE);
            holder.additionalAdultPriceView.setVisibility(View.GONE);
            holder.additionalChildPriceView.setVisibility(View.GONE);
        } else {
            // The views are made visible again explicitly because a recycled row may last have
            // shown item 0, where they were hidden.
            holder.additionalDescription.setVisibility(View.VISIBLE);
            holder.additionalAdultPriceView.setVisibility(View.VISIBLE);
            holder.additionalChildPriceView.setVisibility(View.VISIBLE);
            holder.additionalDescription.setText(item.getDescription());
            // The adult format string gets one argument, the minimum age as text, while the child
            // format string below gets two, the minimum and maximum age, so the two resource
            // strings must expect those argument counts.
            holder.additionalAdultPriceLabel.setText(String.format(getContext().getResources().getString(R.string.tktModalityAdultPrice), String.valueOf(adultAgeRange.getMinAge())));
            holder.additionalAdultPriceCurrency.setText(item.getPrice().getCurrency().getMask());
            // intValue() drops any fraction before formatting, so a best price of 12.9 is shown as
            // 12. The child price below is handled the same way.
            holder.additionalAdultPrice.setText(Utils.formatPrice(item.getPrice().getBest().intValue()));
            holder.additionalChildPriceLabel.setText(String.format(getContext().getResources().getString(R.string.tktModalityChildPrice), childAgeRange.getMinAge(), childAgeRange.getMaxAge()));
            holder.additionalChildPriceCurrency.setText(item.getPrice().getCurrency().getMask());
            holder.additionalChildPrice.setText(Utils.formatPrice(item.getPrice().getChild().intValue()));
        }
    }

    @Override
    protected AdditionalHolder createViewHolderFromConvertView(View convertView) {
        AdditionalHolder holder = new AdditionalHolder();
        holder.additionalName               = (TextView) convertView.findViewById(R.id.additionalName);
        holder.additionalDescription        = (TextView) convertView.findViewById(R.id.description);

        holder.additionalAdultPriceLabel    = (TextView) convertView.findViewById(R.id.additionalAdultPriceLabel);
        holder.additionalAdultPriceCurrency = (TextView) convertView.findViewById(R.id.additionalAdultPriceCurrency);
        holder.additionalAdultPrice         = (TextView) convertView.findViewById(R.id.additionalAdultPrice);

        holder.additionalChildPriceLabel    = (TextView) convertView.findViewById(R.id.additionalChildPriceLabel);
        holder.additionalChildPriceCurrency = (TextView) convertView.findViewById(R.id.additionalChildPriceCurrency);
        holder.additionalChildPrice         = (TextView) convertView.findViewById(R.id.additionalChildPrice);

        holder.additionalAdultPriceView     = (LinearLayout) convertView.findViewById(R.id.adultPriceView);
        holder.additionalChildPriceView     = (LinearLayout) convertView.findViewById(R.id.childPriceView);
        return holder;
    }

    /**
     * Holds the row's views; its fields are private but remain reachable from the enclosing
     * adapter.
     */
    public static class AdditionalHolder {

        private TextView additionalName;
        private TextView additionalDescription;

        private TextView additionalAdultPriceLabel;
        private TextView additionalAdultPriceCurrency;
        private TextView additionalAdultPrice;

        private TextView additionalChildPriceLabel;
        private TextView additionalChildPriceCurrency;
        private TextView additionalChildPrice;

        private LinearLayout additionalAdultPriceView;
        private LinearLayout additionalChildPriceView;
    }
}
