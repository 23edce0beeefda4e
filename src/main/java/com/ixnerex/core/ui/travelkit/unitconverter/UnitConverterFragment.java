/*
 * Shows a unit converter: a category wheel picks one of the loaded measure categories, two unit
 * wheels pick the source and target units, and the number typed on the left is converted into the
 * right-hand text. Any edit to the text or to either unit wheel reruns updateUnits, while a
 * category change rebuilds the unit adapter and resets both unit wheels to position 0. Wheel
 * positions are copied into three int fields in onStop, read from the saved Bundle in
 * onViewCreated, and pushed back to the wheels in onStart. The instance is retained, so the
 * category list and resource locator from onCreate survive configuration changes.
 */
package com.ixnerex.core.ui.travelkit.unitconverter;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.unit.MeasureCategory;
import com.ixnerex.core.domain.unit.MeasureUnit;
import com.ixnerex.core.loader.UnitConverterLoader;
import com.ixnerex.core.ui.wheel.OnWheelChangedListener;
import com.ixnerex.core.ui.wheel.WheelView;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.core.util.CoreUtils;

import java.util.List;

public class UnitConverterFragment extends AbstractFragment {

	/**
	 * Bundle keys for the three wheel positions.
	 */
	private static final String                      CATEGORY_WHEEL_VALUE     = "categoryWheelValue";
	private static final String                      LEFT_WHEEL_VALUE         = "measureUnitLeftWheel";
	private static final String                      RIGHT_WHEEL_VALUE        = "measureUnitRightWheel";

	private CoreResourcesLocator                     coreResourceLocator;
	private List<MeasureCategory>                    measureCategoryList;
	private TextView                                 measureCategoryTextView;
	private TextView                                 abbreviationLeft;
	private EditText                                 valueLeft;
	private TextView                                 valueRight;
	private WheelView                                unitTypeWheel;
	private WheelView                                measureUnitLeftWheel;
	private WheelView                                measureUnitRightWheel;
	/**
	 * Remembered wheel positions; they start at 0, the first category and its first units.
	 */
	private int                                      categoryPosition;
	private int                                      measureUnitLeftPosition;
	private int                                      measureUnitRightPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment skips onCreate on recreation, so the category list is loaded once
		// and the position fields keep their values.
		setRetainInstance(true);
		coreResourceLocator = CoreAndroidApplication.get().createResourceLocator();
		measureCategoryList = UnitConverterLoader.load();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.unit_converter_fragment, null);

		this.measureCategoryTextView = (TextView) view.findViewById(R.id.measureCategory);

		this.abbreviationLeft = (TextView) view.findViewById(R.id.abbreviationLeft);

		this.valueLeft = (EditText) view.findViewById(R.id.valueLeft);
		// The default is set before the watcher is attached, so it does not run updateUnits while
		// the unit wheels have no adapter yet; the cursor is placed after the text.
		this.valueLeft.setText("1");
		this.valueLeft.setSelection(valueLeft.getText().length());
		this.valueLeft.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reconverts, including half-typed text, which shows as 0 on the right.
				updateUnits();

			}
		});

		this.valueRight = (TextView) view.findViewById(R.id.valueRight);
		this.valueRight.setText("1");

		TextView equal = (TextView) view.findViewById(R.id.equal);
		equal.setText("=");

		this.unitTypeWheel = (WheelView) view.findViewById(R.id.wheelType);
		unitTypeWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new category starts both unit wheels at its first unit.
				updateMeasureCategory(newValue, 0, 0);
			}
		});

		this.measureUnitLeftWheel = (WheelView) view.findViewById(R.id.wheelLeft);
		measureUnitLeftWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateUnits();
			}
		});

		this.measureUnitRightWheel = (WheelView) view.findViewById(R.id.wheelRight);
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
		this.unitTypeWheel.setViewAdapter(unitCategoryAdapter);

		// Saved positions override the field values; without a Bundle the fields keep what onStop
		// stored, or 0 on first creation.
		if (savedInstanceState != null) {
			categoryPosition = savedInstanceState.getInt(CATEGORY_WHEEL_VALUE);
			measureUnitLeftPosition = savedInstanceState.getInt(LEFT_WHEEL_VALUE);
			measureUnitRightPosition = savedInstanceState.getInt(RIGHT_WHEEL_VALUE);
		}

		// This installs the unit adapter that updateUnits needs before the first conversion.
		updateMeasureCategory(categoryPosition, measureUnitLeftPosition, measureUnitRightPosition);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The category is set before the units because a category change handled by its listener
		// resets the unit wheels to 0; setting the units last keeps the remembered positions.
		this.unitTypeWheel.setCurrentItem(categoryPosition);
		this.measureUnitLeftWheel.setCurrentItem(measureUnitLeftPosition);
		this.measureUnitRightWheel.setCurrentItem(measureUnitRightPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Reads the wheels directly, since the fields are only refreshed in onStop.
		outState.putInt(CATEGORY_WHEEL_VALUE, unitTypeWheel.getCurrentItem());
		outState.putInt(LEFT_WHEEL_VALUE, measureUnitLeftWheel.getCurrentItem());
		outState.putInt(RIGHT_WHEEL_VALUE, measureUnitRightWheel.getCurrentItem());
	}

	@Override
	public void onStop() {
		super.onStop();

		// Kept in fields so onStart can restore them when the retained view comes back.
		this.categoryPosition = unitTypeWheel.getCurrentItem();
		this.measureUnitLeftPosition = measureUnitLeftWheel.getCurrentItem();
		this.measureUnitRightPosition = measureUnitRightWheel.getCurrentItem();
	}

	/**
	 * For example, with the default "1" the right unit's getNewValue(1.0, leftUnit) gives the
	 * number, truncateNumber formats it and the right abbreviation is appended after a space; text
	 * that isValidDouble rejects leaves the right side as "0" plus the abbreviation.
	 */
	private void updateUnits() {
		String leftValueWithNUit = valueLeft.getText().toString();
		String rightValueWithUnit = "0";
		MeasureUnit measureUnitLeft = getMeasureUnitFromWheel(measureUnitLeftWheel);
		MeasureUnit measureUnitRight = getMeasureUnitFromWheel(measureUnitRightWheel);

		if (ValidationUtils.isValidDouble(leftValueWithNUit)) {
			Double leftValue = Double.valueOf(valueLeft.getText().toString());
			Double newRightValue = measureUnitRight.getNewValue(leftValue, measureUnitLeft);
			rightValueWithUnit = CoreUtils.truncateNumber(newRightValue);
		}

		// Abbreviations are parsed as HTML so markup in them is rendered rather than shown as
		// tags.
		abbreviationLeft.setText(Html.fromHtml(measureUnitLeft.getAbbreviation()));

		rightValueWithUnit += " " + measureUnitRight.getAbbreviation();
		valueRight.setText(Html.fromHtml(rightValueWithUnit));
	}

	private MeasureUnit getMeasureUnitFromWheel(WheelView measureUnitWheel) {
		// Fails unless the wheel already has a MeasureUnitAdapter, so updateUnits must not run
		// before updateMeasureCategory.
		MeasureUnitAdapter adapter = ((MeasureUnitAdapter) measureUnitWheel.getViewAdapter());
		return adapter.getMeasureUnit(measureUnitWheel.getCurrentItem());
	}

	private void updateMeasureCategory(int newValue, int leftPosition, int rightPosition) {

		// newValue is a category wheel position used as a list index.
		MeasureCategory measureCategory = measureCategoryList.get(newValue);

		measureCategoryTextView.setText(coreResourceLocator.getStringResourceId(measureCategory.getName()));

		MeasureUnitAdapter measureUnitAdapter = new MeasureUnitAdapter(getActivity(), measureCategory.getUnitList());

		// Positions must fall within the new category's unit list.
		measureUnitLeftWheel.setCurrentItem(leftPosition);
		measureUnitRightWheel.setCurrentItem(rightPosition);

		// Both wheels share one adapter instance over the same unit list.
		measureUnitLeftWheel.setViewAdapter(measureUnitAdapter);
		measureUnitRightWheel.setViewAdapter(measureUnitAdapter);

		// Reconverts at once because the units under both wheels have changed.
		updateUnits();
	}
}
