/*
 * Adapter for the tour options list, one row per modality. Each row shows the name, the currency
 * mask and the best price. The promotion ribbon and the crossed base price appear only when the
 * modality has a promotion and the screen allows promotions. When a modality has a description, an
 * info icon appears that passes that modality to OnMoreInfoListener. Row views come from a holder
 * that the base adapter creates from each convert view and then fills per item.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationServiceToursOptionsAdapter extends BaseHolderArrayAdapter<Modality, DestinationServiceToursOptionsAdapter.OptionHolder> {

    private OnMoreInfoListener onMoreInfoListener;
    /**
     * When false, promotions are never shown, even for modalities that have one.
     */
    private boolean hasPigDeal;

    public DestinationServiceToursOptionsAdapter(Context context, List<Modality> objects, boolean hasPigDeal, OnMoreInfoListener moreInforListener) {
        super(context, R.layout.tkt_details_tours_option_item, objects);
        this.onMoreInfoListener = moreInforListener;
        this.hasPigDeal = hasPigDeal;
    }

    @Override
    protected void fillHolderFromItem(final Modality item, OptionHolder holder) {
        holder.optionName.setText(item.getName());
        holder.optionCurrency.setText(item.getPrice().getCurrency().getMask());
        // The best price is cut to an int before formatting, so a best price of 99.9 is shown as
        // 99.
        holder.optionPrice.setText(Utils.formatPrice(item.getPrice().getBest().intValue()));
        if (item.hasPromotion() && hasPigDeal) {
            holder.optionRibbon.setRibbonText(item.getPromotionDescription());
            holder.optionRibbon.showRibbonIcon();
            holder.optionPriceBase.setText(Utils.formatPrice(item.getPrice().getBase().intValue()));
            holder.optionPriceBase.setVisibility(View.VISIBLE);
            holder.optionRibbon.setVisibility(View.VISIBLE);
        } else {
            holder.optionPriceBase.setVisibility(View.GONE);
            holder.optionRibbon.setVisibility(View.GONE);
        }
        
        if (item.getDescription() != null) {
            holder.moreInfo.setVisibility(View.VISIBLE);
            // The click listener captures this row's item. A reused row gets a new listener, so it
            // reports the modality it now shows.
            holder.moreInfo.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public void onClick(View view) {
                    onMoreInfoListener.onMoreInfo(item);
                }
            });
        }else {
            // The icon is hidden when there is no description, so a reused row does not keep the
            // last item's icon.
            holder.moreInfo.setVisibility(View.GONE);
        }
        

    }

    @Override
    protected OptionHolder createViewHolderFromConvertView(View convertView) {
        OptionHolder holder = new OptionHolder();
        holder.optionName = (TextView) convertView.findViewById(R.id.optionName);
        holder.optionCurrency = (TextView) convertView.findViewById(R.id.optionCurrency);
        holder.optionPrice = (TextView) convertView.findViewById(R.id.optionPrice);
        holder.optionPriceBase = (TextView) convertView.findViewById(R.id.optionPriceBase);
        holder.moreInfo = (ImageView) convertView.findViewById(R.id.moreInfoIcon);
        holder.optionRibbon = (ShpRibbonDiscountView) convertView.findViewById(R.id.optionRibbon);

        return holder;
    }

    /**
     * Holds the row's views so each convert view is searched once, not on every fill.
     */
    public static class OptionHolder {
        private TextView optionName;
        private TextView optionPrice;
        private TextView optionPriceBase;
        private TextView optionCurrency;
        private ImageView moreInfo;
        private ShpRibbonDiscountView optionRibbon;
    }
    
    public interface OnMoreInfoListener {
        void onMoreInfo(Modality modality);
    }
    
}
