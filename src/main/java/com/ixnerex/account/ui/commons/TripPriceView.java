/*
 * Compound view that inflates a fixed layout into itself and shows a currency label next to a
 * price formatted by Utils.formatPrice. Both constructors run init, so the two text views are
 * bound before updateView can be called.
 */
package com.ixnerex.account.ui.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.core.util.Utils;

public class TripPriceView extends LinearLayout {

    private TextView currency;
    private TextView tripPrice;

    public TripPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TripPriceView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.acc_trip_price_view, this);
        currency = (TextView) view.findViewById(R.id.currency);
        tripPrice = (TextView) view.findViewById(R.id.price);
    }
    
    /**
     * The currency text is shown exactly as given. Only the price goes through the formatter.
     */
    public void updateView(String currency, Double price) {
        this.currency.setText(currency);
        this.tripPrice.setText(Utils.formatPrice(price));
    }
}
