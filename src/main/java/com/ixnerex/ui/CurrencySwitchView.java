/*
 * Two-button toggle between two currencies. Constructors only build the layout container, so init
 * must be called to inflate the buttons, label them with the currency symbols and mark the
 * starting selection. currentEnabled holds the selected button, and its colour shows the state.
 * Clicking the unselected button reports (chosen, previous) to the listener and swaps the colours,
 * so a listener must be set before any such click because it is called without a null check.
 */
package com.ixnerex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixnerex.core.domain.currency.Currency;
import com.gm.despegar.R;

public class CurrencySwitchView extends RelativeLayout {

  private Button        firstCurrencyButton;
  private Button        secondCurrencyButton;
  private Currency      firstCurrency;
  private Currency      secondCurrency;
  private Button        currentEnabled;
  private OnCurrencyChangeListener onCurrencyChangeListener;

  public CurrencySwitchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public CurrencySwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CurrencySwitchView(Context context) {
    super(context);
  }

  public void init(Currency currencyA, Currency currencyB, boolean currencyASelected) {
    this.firstCurrency = currencyA;
    this.secondCurrency = currencyB;
    
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.currency_switch, this, true);

    firstCurrencyButton = (Button) findViewById(R.id.firstCurrency);
    firstCurrencyButton.setText(currencyA.getSymbol());
    buttonEnabled(firstCurrencyButton, currencyASelected);
    firstCurrencyButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // A click on the already selected button does nothing.
        if (!isButtonEnabled(firstCurrencyButton)) {
          onCurrencyChangeListener.onCurrencyChange(firstCurrency, secondCurrency);
          buttonEnabled(firstCurrencyButton, true);
          buttonEnabled(secondCurrencyButton, false);
        }
      }
    });

    secondCurrencyButton = (Button) findViewById(R.id.secondCurrency);
    secondCurrencyButton.setText(currencyB.getSymbol());
    buttonEnabled(secondCurrencyButton, !currencyASelected);
    secondCurrencyButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isButtonEnabled(secondCurrencyButton)) {
          onCurrencyChangeListener.onCurrencyChange(secondCurrency, firstCurrency);
          buttonEnabled(firstCurrencyButton, false);
          buttonEnabled(secondCurrencyButton, true);
        }
      }
    });
  }

  public void setOnCurrencyChangeListener(OnCurrencyChangeListener onCurrencyChangeListener) {
    this.onCurrencyChangeListener = onCurrencyChangeListener;
  }

  /**
   * Only enabling updates currentEnabled, so callers always enable one button and disable the
   * other to keep selection and colours consistent.
   */
  private void buttonEnabled(Button button, boolean enabled) {
    if (enabled) {
      this.currentEnabled = button;
    }

    button.setBackgroundColor(getResources().getColor(enabled ? R.color.lightBlue : R.color.grey12));
  }

  private boolean isButtonEnabled(Button button) {
    // Selection is by reference to the button object.
    return button == this.currentEnabled;
  }
}
