/*
 * Renders one package price alert row. The header pair shows the origin and destination as name
 * plus code. The first option's price shows only when it is present and non-zero. Stay details and
 * a destination picture, sized to the city image dimensions, complete the row. The drawing helpers
 * all come from the base row type, and this class overrides its row-fill hook.
 */
package com.ixnerex.packages.ui.pricealerts;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.ui.pricealerts.AbstractPriceAlertItemRecyclerViewType;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertViewHolder;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.math.BigDecimal;
import java.util.List;

public class PackagesPriceAlertItemRecyclerViewType extends AbstractPriceAlertItemRecyclerViewType {

    public PackagesPriceAlertItemRecyclerViewType(AbstractRecyclerFragment fragment, List<ICurrency> currencies) {
        super(fragment, currencies);
    }

    @Override
    protected void fillAlertRow(PriceAlert item, PriceAlertViewHolder holder) {
        // Reads only the first option, so the alert must carry at least one.
        PriceAlertDetail option = item.getOptions().get(0);

        holder.alertProductIcon.setImageResource(R.drawable.pkg_package_medium_grey);
        holder.alertHeader.setText(buildPackagesViewHeader(item.getRoute().getOriginCityDescription(),item.getRoute().getOriginCity().getCode()));
        holder.alertHeaderSecond.setText(buildPackagesViewHeader(item.getRoute().getDestinationCityDescription(),item.getRoute().getDestinationCity().getCode()));
        holder.alertHeaderImage.setImageResource(R.drawable.shp_arrows_flight_medium_gray);
        // Uses compareTo rather than equals, so an amount of 0.00 also counts as zero. A null
        // price or a zero amount hides the whole price block.
        if (option.getPrice() != null && BigDecimal.ZERO.compareTo(option.getPrice().getAmount()) != 0) {
            holder.alertPriceView.setVisibility(View.VISIBLE);
            fillMaxPriceByDay(option.getPrice(), holder.alertPrice, holder.alertPriceCaption, true);
        } else {
            holder.alertPriceView.setVisibility(View.GONE);
        }
        fillStay(item.getStay(), holder.alertMonthCaption, holder.alertMonthInfo, holder.alertMonth, holder.alertDurationInfo, holder.alertDuration, false);
        displayAlertImage(holder, ShoppingImageUtils.getUrlWithSize(item.getRoute().getDestinationCity().getPictureUrl(), getCityImageWidth(), getCityImageHeight()));
    }

    /**
     * Builds "name (code)" with two typefaces. For name "Lima" and code "LIM" the text is "Lima
     * (LIM)", length 10. The medium span covers 0–5, which is "Lima " including the space. The
     * regular span covers 5–10, which is "(LIM)".
     */
    private SpannableString buildPackagesViewHeader(String nameCity, String codeCity) {
        SpannableString spannedHeaderText = new SpannableString(nameCity + " (" + codeCity + ")");
        spannedHeaderText.setSpan(new TypefaceSpan("sans-serif-medium"), 0, nameCity.length()+1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedHeaderText.setSpan(new TypefaceSpan("sans-serif"), nameCity.length()+1, spannedHeaderText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedHeaderText;
    }
}
