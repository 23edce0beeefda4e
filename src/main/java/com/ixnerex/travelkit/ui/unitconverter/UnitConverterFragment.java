/*
 * Converts a number typed on the left from one measure unit to another within the same category. A
 * category wheel selects the category, whose unit list feeds one MeasureUnitAdapter shared by the
 * left and right unit wheels, and updateMeasureCategory rebuilds that adapter on each category
 * change. Every text edit and every unit wheel change runs updateUnits, which converts the entered
 * value and shows the result with the right unit's abbreviation. Positions of the three wheels are
 * copied into int fields in onStop and applied back in onStart, and they are also saved to and
 * restored from the instance bundle.
 */
package com.ixnerex.travelkit.ui.unitconverter;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.util.CoreUtils;
import com.ixnerex.travelkit.R;
import com.ixnerex.core.domain.unit.MeasureCategory;
import com.ixnerex.core.domain.unit.MeasureUnit;
import com.ixnerex.core.loader.UnitConverterLoader;
import com.ixnerex.core.ui.travelkit.unitconverter.MeasureCategoryUnitAdapter;
import com.ixnerex.core.ui.wheel.OnWheelChangedListener;
import com.ixnerex.core.ui.wheel.WheelView;

import java.util.List;

public class UnitConverterFragment extends AbstractFragment {

	private static final String RIGHT_WHEEL_VALUE = "measureUnitRightWheel";
	private static final String LEFT_WHEEL_VALUE = "measureUnitLeftWheel";
	private static final String CATEGORY_WHEEL_VALUE = "categoryWheelValue";
	private WheelView measureUnitLeftWheel;
	private WheelView measureUnitRightWheel;

	private WheelView unitTypeWheel;

	private TextView abbreviationLeft;
	private TextView valueRight;
	private EditText valueLeft;
	private TextView measureCategoryTextView;

	private List<MeasureCategory> measureCategoryList;
	private ResourcesLocator resourceLocator;
	private int measureUnitRightPosition;
	private int measureUnitLeftPosition;
	private int categoryPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the loaded categories and the position fields across
		// configuration changes.
		setRetainInstance(true);
		resourceLocator = ResourcesLocator.get();
		measureCategoryList = UnitConverterLoader.load();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kit_unit_converter_fragment, null);
		measureCategoryTextView = (TextView) view.findViewById(R.id.measureCategory);
		abbreviationLeft = (TextView) view.findViewById(R.id.abbreviationLeft);
		valueLeft = (EditText) view.findViewById(R.id.valueLeft);
		// The initial text is set before the watcher is attached, so it does not call updateUnits
		// while the unit wheels still have no adapter. The cursor is placed after the "1".
		valueLeft.setText("1");
		valueLeft.setSelection(valueLeft.getText().length());
		valueLeft.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				updateUnits();
			}
		});
		valueRight = (TextView) view.findViewById(R.id.valueRight);
		valueRight.setText("1");
		TextView equal = (TextView) view.findViewById(R.id.equal);
		equal.setText("=");
		unitTypeWheel = (WheelView) view.findViewById(R.id.wheelType);
		unitTypeWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A category change sets both unit wheels back to their first unit, discarding the
				// previous positions.
				updateMeasureCategory(newValue, 0, 0);
			}
		});

		measureUnitLeftWheel = (WheelView) view.findViewById(R.id.wheelLeft);
		measureUnitLeftWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateUnits();
			}
		});

		measureUnitRightWheel = (WheelView) view.findViewById(R.id.wheelRight);
		measureUnitRightWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateUnits();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MeasureCategoryUnitAdapter unitCategoryAdapter = new MeasureCategoryUnitAdapter(getActivity());
		unitTypeWheel.setViewAdapter(unitCategoryAdapter);

		if (savedInstanceState != null) {
			categoryPosition = savedInstanceState.getInt(CATEGORY_WHEEL_VALUE);
			measureUnitLeftPosition = savedInstanceState.getInt(LEFT_WHEEL_VALUE);
			measureUnitRightPosition = savedInstanceState.getInt(RIGHT_WHEEL_VALUE);
		}
		// Positions come from the bundle when one is present, else from fields left by onStop, or
		// 0 on first creation.
		updateMeasureCategory(categoryPosition, measureUnitLeftPosition, measureUnitRightPosition);
	}

	@Override
	public void onStart() {
		super.onStart();
		unitTypeWheel.setCurrentItem(categoryPosition);
		measureUnitLeftWheel.setCurrentItem(measureUnitLeftPosition);
		measureUnitRightWheel.setCurrentItem(measureUnitRightPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CATEGORY_WHEEL_VALUE, unitTypeWheel.getCurrentItem());
		outState.putInt(LEFT_WHEEL_VALUE, measureUnitLeftWheel.getCurrentItem());
		outState.putInt(RIGHT_WHEEL_VALUE, measureUnitRightWheel.getCurrentItem());
	}

	@Override
	public void onStop() {
		super.onStop();
		categoryPosition = unitTypeWheel.getCurrentItem();
		measureUnitLeftPosition = measureUnitLeftWheel.getCurrentItem();
		measureUnitRightPosition = measureUnitRightWheel.getCurrentItem();
	}

	/**
	 * Text that is not a valid double, such as an empty field, leaves the result at "0". For
	 * "2.5", the right unit's getNewValue converts 2.5 from the left unit, and CoreUtils truncates
	 * the result before the abbreviation is appended. Both texts are parsed as HTML, so
	 * abbreviations are rendered as markup.
	 */
	private void updateUnits() {
		String enteredText = valueLeft.getText().toString();
		String rightValueWithUnit = "0";
		MeasureUnit measureUnitLeft = getMeasureUnitFromWheel(measureUnitLeftWheel);
		MeasureUnit measureUnitRight = getMeasureUnitFromWheel(measureUnitRightWheel);
		if (ValidationUtils.isValidDouble(enteredText)) {
			Double leftValue = Double.valueOf(valueLeft.getText().toString());
			Double newRightValue = measureUnitRight.getNewValue(leftValue, measureUnitLeft);
			rightValueWithUnit = CoreUtils.truncateNumber(newRightValue);
		}

		abbreviationLeft.setText(Html.fromHtml(measureUnitLeft.getAbbreviation()));
		rightValueWithUnit = rightValueWithUnit + " " + measureUnitRight.getAbbreviation();
		valueRight.setText(Html.fromHtml(rightValueWithUnit));
	}

	private MeasureUnit getMeasureUnitFromWheel(WheelView measureUnitWheel) {
		// The cast relies on updateMeasureCategory having given both unit wheels a
		// MeasureUnitAdapter.
		MeasureUnitAdapter adapter = (MeasureUnitAdapter) measureUnitWheel.getViewAdapter();
		return adapter.getMeasureUnit(measureUnitWheel.getCurrentItem());
	}

	private void updateMeasureCategory(int newValue, int leftPosition, int rightPosition) {
		MeasureCategory measureCategory = measureCategoryList.get(newValue);
		// setText receives a resource id here: the locator maps the category name to a string
		// resource.
		measureCategoryTextView.setText(resourceLocator.getStringResourceId(measureCategory.getName()));
		MeasureUnitAdapter measureUnitAdapter = new MeasureUnitAdapter(getActivity(), measureCategory.getUnitList());
		measureUnitLeftWheel.setCurrentItem(leftPosition);
		measureUnitRightWheel.setCurrentItem(rightPosition);
		// Both wheels share one adapter instance, so they always list the same units.
		measureUnitLeftWheel.setViewAdapter(measureUnitAdapter);
		measureUnitRightWheel.setViewAdapter(measureUnitAdapter);
		// Recomputes the result for the new units, since the entered text itself has not changed.
		updateUnits();
	}
}
