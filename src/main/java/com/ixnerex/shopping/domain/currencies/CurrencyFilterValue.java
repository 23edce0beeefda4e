package com.ixnerex.shopping.domain.currencies;

import android.content.Context;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One currency the prices of a list can be shown in: the label shown, the currency code sent as
 * currency_code and whether it is the chosen one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrencyFilterValue implements ChoiceItem, Serializable {

	private static final long serialVersionUID = -7003342683416005290L;

	private String label;
	private String value;
	private boolean selected;

	public CurrencyFilterValue() {
	}

	public CurrencyFilterValue(String value, String label, boolean selected) {
		this.value = value;
		this.label = label;
		this.selected = selected;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String getTitle(Context context) {
		return label;
	}

	@Override
	public ChoiceType getChoiceType() {
		return ChoiceType.CURRENCY;
	}
}
