/*
 * Lets the user pick a maximum price per adult on a range seek bar and shows it in a selectable
 * currency. The bar stores values between its USD bounds, 0 to 1000 by default. Every label
 * divides a bar value by the selected currency's ratio, and a currency switch changes only the
 * labels, never the bar position. One of the init overloads must run before any other method,
 * because it inflates the layout and creates the bar that the other methods read.
 * getMaxAdultAmount and validate read the final choice.
 */
package com.ixnerex.ui;

import com.ixnerex.core.ui.MessageDialogFragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.ui.rangeseekbar.RangeSeekBar;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.math.BigDecimal;

public class AdultMaxPriceView extends LinearLayout implements OnCurrencyChangeListener {

    private RangeSeekBar<Integer> adultMaxPriceRangeBar;
    private TextView adultMaxPriceTextView;
    private CurrencySwitchView currencySelector;
    private Currency currentCurrency;
    private Fragment parentFragment;
    /**
     * Bar bounds. The setters only take effect if called before init, because the bar receives
     * these values when it is created.
     */
    private int adultMaxPriceMinInUSD = 0;
    private int adultMaxPriceMaxInUSD = 1000;

    public AdultMaxPriceView(Context context) {
        super(context);
    }

    public AdultMaxPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdultMaxPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Fragment parentFragment, CurrentConfiguration configuration, ProductType productType, String selectedCode,
                     BigDecimal adultMaxPrice, Currency minCurrency, Currency maxCurrency) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.adult_max_price_view, this, true);
        FrameLayout adultMaxPriceRangeSeekBarContainer = (FrameLayout) findViewById(R.id.adultMaxPriceRangeSeekBarContainer);
        adultMaxPriceTextView = (TextView) findViewById(R.id.adultMaxPriceValue);

        this.parentFragment = parentFragment;
        // maxCurrency is preselected only when its id equals selectedCode; any other code,
        // including null, falls back to minCurrency.
        boolean isSelectedCurrency = maxCurrency.getId().equals(selectedCode);
        currentCurrency = isSelectedCurrency ? maxCurrency : minCurrency;
        currencySelector = (CurrencySwitchView) findViewById(R.id.adultMaxPriceCurrencyContainer);
        currencySelector.setOnCurrencyChangeListener(this);
        currencySelector.init(maxCurrency, minCurrency, isSelectedCurrency);
        // With a dollar maxCurrency the switch is hidden, which leaves the initial currency fixed.
        if (maxCurrency.isDollar()) {
            currencySelector.setVisibility(View.GONE);
        }
        adultMaxPriceRangeBar = new RangeSeekBar<Integer>(adultMaxPriceMinInUSD, adultMaxPriceMaxInUSD, getContext());
        adultMaxPriceRangeBar.setDrawLimitsLabels(true);
        // The lower thumb is pinned, so only the upper thumb moves and the selection is a single
        // maximum that starts at the lower bound.
        adultMaxPriceRangeBar.setFixedMin(true);
        adultMaxPriceRangeBar.setFixedMax(false);
        adultMaxPriceRangeBar.setNotifyWhileDragging(true);
        adultMaxPriceRangeBar.setSelectedMaxValue(adultMaxPriceMinInUSD);
        adultMaxPriceRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Rebuilt on each change while dragging. It reads the current currency each time,
                // so an earlier switch is reflected.
                adultMaxPriceTextView.setText(getSelectedCurrency().getSymbol() + " "
                        + getFormattedPrice(adultMaxPriceRangeBar.getSelectedMaxValue(), getSelectedCurrency().getRatio()));
            }
        });

        adultMaxPriceRangeSeekBarContainer.addView(adultMaxPriceRangeBar);
        fill(maxCurrency, isSelectedCurrency, adultMaxPrice);
    }

    public void init(Fragment parentFragment, CurrentConfiguration configuration, ProductType productType, Currency minCurrency,
                     Currency maxCurrency) {
        // Preselects the configuration's checkout currency and presets no price, so the bar stays
        // at its lower bound.
        init(parentFragment, configuration, productType, configuration.getCheckoutCurrency(productType, false).getId(), null, minCurrency, maxCurrency);
    }

    /**
     * Converts a preset amount into bar units. With the selected currency the amount is multiplied
     * by its ratio; for example, 300 at ratio 2 puts the bar at 600. Otherwise the amount is used
     * as is. The text shows the preset amount directly, truncated to an integer.
     */
    private void fill(Currency maxCurrency, boolean isSelectedCurrency, BigDecimal adultMaxPrice) {
        if (adultMaxPrice != null) {
            if (isSelectedCurrency) {
                adultMaxPriceRangeBar.setSelectedMaxValue((int) (adultMaxPrice.intValue() * maxCurrency.getRatio()));
            } else {
                adultMaxPriceRangeBar.setSelectedMaxValue(adultMaxPrice.intValue());
            }
            adultMaxPriceTextView.setText(getSelectedCurrency().getSymbol() + " " + Utils.formatPrice(adultMaxPrice.intValue()));
            updateMaxAndMinLabels(getSelectedCurrency().getRatio());
        } else {
            updateRangeSeekBarLabels(getSelectedCurrency().getRatio());
        }
    }

    private void updateRangeSeekBarLabels(double ratio) {
        adultMaxPriceTextView.setText(getSelectedCurrency().getSymbol() + " "
                + getFormattedPrice(adultMaxPriceRangeBar.getSelectedMaxValue(), ratio));
        updateMaxAndMinLabels(ratio);
    }

    private void updateMaxAndMinLabels(double ratio) {
        adultMaxPriceRangeBar.setLeftLabelText(getFormattedPrice(adultMaxPriceRangeBar.getAbsoluteMinValue(), ratio));
        adultMaxPriceRangeBar.setRightLabelText(getFormattedPrice(adultMaxPriceRangeBar.getAbsoluteMaxValue(), ratio));
    }

    /**
     * Turns a bar value into a currency amount and truncates toward zero: 1000 at ratio 3 gives
     * 333.
     */
    private static String getFormattedPrice(int maxPrice, double ratio) {
        return Utils.formatPrice((int) (maxPrice / ratio));
    }

    /**
     * Divides in double arithmetic, so the amount can carry a fraction: 1000 at ratio 3 gives
     * about 333.33, not the 333 shown in the labels.
     */
    public BigDecimal getMaxAdultAmount() {
        return new BigDecimal(adultMaxPriceRangeBar.getSelectedMaxValue() / getSelectedCurrency().getRatio());
    }

    public Currency getSelectedCurrency() {
        return currentCurrency;
    }

    @Override
    public void onCurrencyChange(Currency currentCurrency, Currency oldCurrency) {
        this.currentCurrency = currentCurrency;
        updateRangeSeekBarLabels(currentCurrency.getRatio());
        // Redraws the bar so its new limit labels appear.
        adultMaxPriceRangeBar.invalidate();
    }

    public int getAdultMaxPriceMinInUSD() {
        return adultMaxPriceMinInUSD;
    }

    public void setAdultMaxPriceMinInUSD(int adultMaxPriceMin) {
        this.adultMaxPriceMinInUSD = adultMaxPriceMin;
    }

    public int getAdultMaxPriceMaxInUSD() {
        return adultMaxPriceMaxInUSD;
    }

    public void setAdultMaxPriceMaxInUSD(int adultMaxPriceMax) {
        this.adultMaxPriceMaxInUSD = adultMaxPriceMax;
    }

    /**
     * Checks only the integer part, so any amount below 1, including the starting value 0, fails
     * and shows a message dialog. parentFragment must be attached to an activity at that moment.
     */
    public boolean validate() {
        boolean isValid = true;
        if (getMaxAdultAmount().intValue() <= 0) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(getResources().getString(R.string.adultMaxPriceMustBePositive));
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            isValid = false;
        }
        return isValid;
    }

}
