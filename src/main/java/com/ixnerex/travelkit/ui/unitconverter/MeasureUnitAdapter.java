/*
 * Shows a list of measure units on a wheel as text in the unitName view of the wheel item layout,
 * and maps a wheel index back to its MeasureUnit for the converter.
 */
package com.ixnerex.travelkit.ui.unitconverter;

import android.content.Context;

import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.core.domain.unit.MeasureUnit;
import com.ixnerex.core.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class MeasureUnitAdapter extends AbstractWheelTextAdapter {

	private List<MeasureUnit> list;
	private ResourcesLocator resourceLocator;

	protected MeasureUnitAdapter(Context context, List<MeasureUnit> list) {
		super(context, R.layout.kit_unit_wheel_item, R.id.unitName);
		this.context = context;
		this.list = list;
		this.resourceLocator = ResourcesLocator.get();
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The unit's name is a key: the locator maps it to a string resource id, which the context
		// resolves to the displayed text.
		return context.getString(resourceLocator.getStringResourceId(list.get(index).getName()));
	}

	public MeasureUnit getMeasureUnit(int index) {
		return list.get(index);
	}
}
