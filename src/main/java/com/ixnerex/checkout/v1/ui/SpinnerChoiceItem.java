package com.ixnerex.checkout.v1.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.checkout.api.CheckoutMockHeader;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the mock headers list: a header name, the values it can take, and the value chosen
 * in the row's spinner (the first one until the user picks another).
 */
public class SpinnerChoiceItem implements AdapterView.OnItemSelectedListener, Serializable {

	private static final long serialVersionUID = -7726512296154780331L;

	private final CheckoutMockHeader mockHeader;
	private String selectedValue;

	public SpinnerChoiceItem(CheckoutMockHeader mockHeader) {
		this.mockHeader = mockHeader;
		List<String> values = mockHeader.getValues();
		this.selectedValue = values == null || values.isEmpty() ? CheckoutMockHeader.DEFAULT_VALUE : values.get(0);
	}

	public String getName() {
		return mockHeader.getHeader();
	}

	public List<String> getOptions() {
		return mockHeader.getValues();
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedValue = (String) parent.getItemAtPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		selectedValue = CheckoutMockHeader.DEFAULT_VALUE;
	}
}
