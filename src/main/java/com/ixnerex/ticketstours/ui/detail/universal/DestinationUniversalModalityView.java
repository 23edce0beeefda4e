/*
 * A single modality card that adds a description, final and per-day prices and a use-policy icon
 * to the base ticket modality view. init looks up the child views, and updateModality fills them
 * from a modality. Taps on the icon go to the OnShowUsePolicyInterface given at construction.
 */
package com.ixnerex.ticketstours.ui.detail.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.detail.AbstractDestinationTicketModalityView;

public class DestinationUniversalModalityView extends AbstractDestinationTicketModalityView {

    private OnShowUsePolicyInterface onShowUsePolicyListener;

    private TextView modalityFinalPrice;
    private TextView modalityFinalPriceCurrency;
    private TextView modalityPerDayPriceCurrency;
    private TextView modalityPerDayPrice;

    private TextView modalityDescription;
    private ImageView moreInfo;

    public DestinationUniversalModalityView(OnShowUsePolicyInterface onShowUsePolicyListener, Context context) {
        super(context);

        this.onShowUsePolicyListener = onShowUsePolicyListener;
    }

    public DestinationUniversalModalityView(OnShowUsePolicyInterface onShowUsePolicyListener, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onShowUsePolicyListener = onShowUsePolicyListener;

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tkt_details_tickets_universal_modality;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        moreInfo = (ImageView) findViewById(R.id.moreInfoIcon);
        modalityDescription = (TextView) findViewById(R.id.modalityDescription);
        modalityFinalPriceCurrency = (TextView) findViewById(R.id.modalityFinalPriceCurrencyLabel);
        modalityFinalPrice = (TextView) findViewById(R.id.modalityFinalPriceLabel);
        modalityPerDayPriceCurrency = (TextView) findViewById(R.id.modalityPerDayPriceCurrencyLabel);
        modalityPerDayPrice = (TextView) findViewById(R.id.modalityPerDayPrice);
    }

    @Override
    protected void updateModality(final Modality selectedModality) {
        super.updateModality(selectedModality);

        modalityDescription.setText(selectedModality.getDescription());
        // Both currency labels come from the same Price, so the final and per-day figures always
        // share one currency mask.
        modalityFinalPriceCurrency.setText(selectedModality.getPrice().getCurrency().getMask());
        // intValue drops any fraction before formatting, so a best price of 149.99 is shown from
        // 149; the per-day price below is cut the same way.
        modalityFinalPrice.setText(String.valueOf(Utils.formatPrice(selectedModality.getPrice().getBest().intValue())));
        modalityPerDayPriceCurrency.setText(selectedModality.getPrice().getCurrency().getMask());
        modalityPerDayPrice.setText(Utils.formatPrice(selectedModality.getPrice().getPricePerDay().intValue()));
        // Only modalities with a use policy get the icon. The else branch hides it again, so a
        // card updated from such a modality to one without keeps no stale icon.
        if (selectedModality.getUsePolicy() != null) {
            moreInfo.setVisibility(VISIBLE);
            // The listener captures this call's modality, so each later update installs a new
            // listener that points at the new modality.
            moreInfo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onShowUsePolicyListener.onShowUsePolicy(selectedModality);

                }
            });
        } else {
            moreInfo.setVisibility(GONE);
        }
    }
}
