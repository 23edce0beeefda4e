package com.ixnerex.core.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter that shows each item through its toString (an option shows its description).
 * It keeps its own copy of the items, so they can be cleared and added to later.
 */
public class SimpleSpinnerAdapter<T> extends ArrayAdapter<T> {

	public SimpleSpinnerAdapter(Context context, List<T> items) {
		super(context, android.R.layout.simple_spinner_item, items != null ? new ArrayList<T>(items) : new ArrayList<T>());
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
