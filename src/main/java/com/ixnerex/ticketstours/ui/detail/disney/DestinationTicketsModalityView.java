/*
 * Adds one price label to the base modality view and rewrites it on each updateModality with adult
 * and child prices and age bounds. updateModality reads both age ranges, and only the
 * three-argument constructor sets them.
 */
package com.ixnerex.ticketstours.ui.detail.disney;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.detail.AbstractDestinationTicketModalityView;

public class DestinationTicketsModalityView extends AbstractDestinationTicketModalityView {
    private static int ticketPerDay = 1;
    private AgeRange adultAgeRange;
    private AgeRange childAgeRange;
    private TextView modalityPriceLabel;

    public DestinationTicketsModalityView(Context context, AgeRange adultAgeRange, AgeRange childAgeRange) {
        super(context);
        this.adultAgeRange = adultAgeRange;
        this.childAgeRange = childAgeRange;
    }

    public DestinationTicketsModalityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tkt_details_tickets_disney_modality;
    }

    @Override
    protected void init(Context context) {
        // The label is looked up after super.init has run, so the base view's setup comes first.
        super.init(context);
        this.modalityPriceLabel = (TextView) this.findViewById(R.id.modalityPriceLabel);
    }

    @Override
    protected void updateModality(Modality selectedModality) {
        super.updateModality(selectedModality);
        // The template's arguments go in this order: adult minimum age as a string, currency mask,
        // best price, child minimum and maximum ages as raw values, currency mask again, child
        // price. Each price goes through intValue before formatting, which drops any fraction, so
        // 49.90 is formatted from 49.
        this.modalityPriceLabel.setText(String.format(
                getResources().getString(R.string.tktDisneyModalityFullPriceLabel),
                String.valueOf(adultAgeRange.getMinAge()),
                selectedModality.getPrice().getCurrency().getMask(),
                Utils.formatPrice(selectedModality.getPrice().getBest().intValue()),
                childAgeRange.getMinAge(), childAgeRange.getMaxAge(),
                selectedModality.getPrice().getCurrency().getMask(), Utils.formatPrice(selectedModality.getPrice().getChild().intValue())));
    }
}
