/*
 * Ribbon that shows a hotel's discount percentage, styled by promo type. fillRibbonDiscount picks
 * the background, icon, text colour and alignment from the current promo. It looks at the
 * alternative promo only when the current one is neither cross-selling nor secret deals. It then
 * sets the percentage text and shows the view; with no current promo the view is hidden.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.details.HotelPricePromo;
import com.ixnerex.hotels.domain.details.PromoType;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;

public class HotelRibbonDiscountView extends ShpRibbonDiscountView {

    public HotelRibbonDiscountView(final Context context) {
        super(context);
    }

    public HotelRibbonDiscountView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelRibbonDiscountView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void fillRibbonDiscount(@Nullable HotelPricePromo currentPromo, @Nullable HotelPricePromo alternativePromo) {
        // Gravity is centred and the background image hidden first, so only the combo branch has
        // to change them and every other branch starts from this state.
        if (currentPromo != null) {
            setRibbonTextGravity(Gravity.CENTER);
            hideRibbonBackgroundImage();

            String discountPercentageLabel = Utils.formatDiscountPercentage(currentPromo.getDiscount());

            // The first matching branch wins, in this order: cross-selling, secret deals, a
            // secret-deals alternative, then the default green ribbon.
            if (currentPromo.isPromo(PromoType.CROSS_SELLING)) {
                setRibbonBackgroundColor(R.color.evaPaletteBlue3);
                setRibbonIcon(R.drawable.shp_cross_selling_banner_pig);
                showRibbonIcon();
                setRibbonTextColor(R.color.evaPaletteWhite2);

            } else if (currentPromo.isPromo(PromoType.SECRET_DEALS)) {
                setRibbonBackgroundColor(R.color.evaPaletteWhite2);
                setRibbonIcon(R.drawable.htl_secret_deals_icon_tag);
                showRibbonIcon();
                setRibbonTextColor(R.color.evaPaletteBlack8);

            } else if (alternativePromo != null && alternativePromo.isPromo(PromoType.SECRET_DEALS)) {
                setRibbonBackgroundImage(R.drawable.shp_ribbon_combo);
                showRibbonBackgroundImage();
                setRibbonTextColor(R.color.evaPaletteWhite2);
                hideRibbonIcon();
                setRibbonTextGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            } else {
                // Default green ribbon, with the phone icon shown only for mobile promos.
                if (currentPromo.isPromo(PromoType.MOBILE)) {
                    setRibbonIcon(R.drawable.phone_small_white);
                    showRibbonIcon();
                } else {
                    hideRibbonIcon();
                }

                setRibbonBackgroundColor(R.color.evaPaletteGreen3);
                setRibbonTextColor(R.color.evaPaletteWhite2);
            }

            // The label was computed from the current promo's discount before branching, so every
            // styled case shows the same percentage text.
            setRibbonText(discountPercentageLabel);
            setVisibility(VISIBLE);
        } else {
            // GONE also releases the ribbon's layout space, unlike INVISIBLE.
            setVisibility(GONE);
        }

    }
}
