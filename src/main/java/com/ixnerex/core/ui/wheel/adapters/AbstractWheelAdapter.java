package com.ixnerex.core.ui.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel adapters: keeps the data set observers (the wheel registers one) and gives no
 * view for the empty slots.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	private final List<DataSetObserver> dataSetObservers = new ArrayList<>();

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservers.remove(observer);
	}
}
