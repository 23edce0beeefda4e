/*
 * Shows a price in two currencies plus the unit exchange rate between them. It lays these out as
 * two lines of the form "currency amount = base amount" and "currency 1 = base rate", on a fixed
 * layout with a grey background.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.core.util.Utils;

public class BookingPriceViewWithConversion extends FrameLayout {

    public BookingPriceViewWithConversion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingPriceViewWithConversion(Context context, String labelName, int priceConverted, int pricePerCurrency, String currency, String currencyBase) {
        super(context);
        // The trailing space is appended once here and reused for both currency labels.
        this.init(context, labelName, priceConverted, pricePerCurrency, currency + " ", currencyBase);
    }

    private void init(Context context, String labelName, int priceConverted, int pricePerCurrency, String currency, String currencyBase) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate returns this view itself because it attaches to it, so the background set at the
        // end covers the whole view.
        View bookingPriceView = inflater.inflate(R.layout.chk_booking_checkout_price_currency_conversion, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.WRAP_CONTENT));
        String equal = "=";
        setTextLabel(R.id.bookPriceTitle, labelName);
        setTextLabel(R.id.currencyPriceSymbol, currency);
        setTextLabel(R.id.currencyPrice, Utils.formatPrice(pricePerCurrency));
        setTextLabel(R.id.priceEqualSymbol, equal);
        setTextLabel(R.id.checkoutCurrencyPriceSymbol, currencyBase);
        setTextLabel(R.id.checkoutCurrencyPrice, Utils.formatPrice(priceConverted));
        setTextLabel(R.id.currencyConversionSymbol, currency);
        setTextLabel(R.id.currencyConversionPrice, "1");
        setTextLabel(R.id.conversionEqualSymbol, equal);
        setTextLabel(R.id.checkoutCurrencyConversionSymbol, currencyBase);
        // The rate is base units per one unit of the other currency; for example, priceConverted
        // 500 and pricePerCurrency 100 give 5.0. With float division, a pricePerCurrency of 0
        // yields Infinity, or NaN if both are 0, rather than an exception.
        float usdConversion = (float)priceConverted/(float)pricePerCurrency;
        setTextLabel(R.id.checkoutCurrencyConversionPrice, Utils.formatPrice(usdConversion));
        bookingPriceView.setBackgroundResource(R.color.grey11);
    }
    

    private void setTextLabel(int textResId, String text) {
        TextView textView = (TextView) findViewById(textResId);
        textView.setText(text);
    }

}
