/*
 * Callback receiving the newly chosen currency and the previous one.
 */
package com.ixnerex.ui;

import com.ixnerex.core.domain.currency.Currency;

public interface OnCurrencyChangeListener {
  void onCurrencyChange(Currency newCurrency, Currency oldCurrency);
}
