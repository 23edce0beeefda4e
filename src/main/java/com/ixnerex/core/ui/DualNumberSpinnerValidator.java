/*
 * Couples two spinners so their combined value never exceeds a shared limit: the constructor
 * installs itself as both spinners' validator, validate checks the proposed sum, and updateView
 * gives each spinner the other's value as an offset.
 */
package com.ixnerex.core.ui;

public class DualNumberSpinnerValidator implements NumberSpinnerView.NumberSpinnerValidate {
  private NumberSpinnerView spinnerA;
  private NumberSpinnerView spinnerB;
  private int limit;

  public DualNumberSpinnerValidator(NumberSpinnerView spinnerA, NumberSpinnerView spinnerB, int limit) {
    this.spinnerA = spinnerA;
    this.spinnerB = spinnerB;
    this.spinnerA.setValidator(this);
    this.spinnerB.setValidator(this);
    this.limit = limit;
  }

  @Override
  public boolean validate(int newValue, int oldValue) {
    // Adds the step to both current values, e.g. A=2, B=3, limit 6, A going to 3: (3-2)+2+3=6,
    // allowed.
    return ((newValue - oldValue) + spinnerA.getValue() + spinnerB.getValue()) <= limit;
  }

  @Override
  public void updateView() {
    spinnerA.updateView(spinnerB.getValue());
    spinnerB.updateView(spinnerA.getValue());
  }

}
