/*
 * A vertical LinearLayout that inflates the total-fee row into itself and fills it with the
 * checkout currency symbol and the formatted total price taken from a
 * PackagesBookingPriceCalculator. Both constructors run init, so the child TextViews exist before
 * setContent looks them up. setContent reads the calculator on every call and overwrites the two
 * texts, so it can be called again after prices change.
 */
package com.ixnerex.ui.packages.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class PackagesBookingPricesTotalView extends LinearLayout {

    public PackagesBookingPricesTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PackagesBookingPricesTotalView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater paymentInfoLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        paymentInfoLayoutInflater.inflate(R.layout.mydespegar_total_fee, this, true);
    }

    public void setContent(PackagesBookingPriceCalculator priceCalculator) {
        ((TextView) findViewById(R.id.totalPriceCurrency)).setText(priceCalculator.getCheckoutCurrencySymbol());
        ((TextView) findViewById(R.id.totalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
    }

}
