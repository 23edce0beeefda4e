/*
 * Validatable date field in which a text label shows the chosen date and a tap opens a date picker
 * bounded by optional min and max dates. The date stored by setDate is the value handed to
 * validation. setDate also refreshes the label and triggers revalidation when the value really
 * changes. The picker's listener routes the picked date back through setDate.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.commons.fragment.DatePickerDialogFragment;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.Date;

public class ValidatableDateView extends AbstractSimpleValidatableView<Date> {

	/**
	 * date is the validated value; fromDate and toDate are the picker's bounds and are null unless
	 * set.
	 */
	private Date	date;
	private Date	fromDate;
	private Date	toDate;

	public ValidatableDateView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableDateView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableDateView(final Context context) {
		super(context);
	}

	@Override
	public Date getValidableObject() {
		return this.date;
	}

	public void setText(final String text) {
		getInnerView().setText(text);
	}

	/**
	 * Revalidates only on a real change: two unequal dates, null to a date, or a date to null,
	 * since equals(null) is false. Setting the same date again only refreshes the label.
	 */
	public void setDate(final Date birthDate) {
		Date previousDate = this.date;
		this.date = birthDate;
		this.setText(DateUtils.formatFormLabel(birthDate));
		if (previousDate != null && !previousDate.equals(birthDate) || (previousDate == null && birthDate != null)) {
			revalidateForChange();
		}
	}

	public Date getMaxDate() {
		return this.toDate;
	}

	/**
	 * Bounds are read only when the picker opens, so a new value applies from the next tap.
	 */
	public void setMaxDate(final Date maxDate) {
		this.toDate = maxDate;
	}

	public Date getMinDate() {
		return this.fromDate;
	}

	public void setMinDate(final Date minDate) {
		this.fromDate = minDate;
	}

	public Date getDate() {
		return this.date;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The picker starts on the chosen date, or on the current date when none is chosen
				// yet.
				Date defaultDate = com.ixnerex.commons.utils.DateUtils.now();
				if (date != null) {
					defaultDate = date;
				}
				// The cast requires the view's Context to be a FragmentActivity, otherwise it
				// throws ClassCastException. fromDate and toDate go in as the picker's limits.
				DatePickerDialogFragment.show((FragmentActivity) getContext(), new OnBirthdaySetListener(), defaultDate, null, fromDate, toDate);
			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_date_picker_label;
	}

	@Override
	protected View findInnerView() {
		return findViewById(R.id.dateTextView);
	}

	@Override
	protected TextView getInnerView() {
		return (TextView) super.getInnerView();
	}

	@Override
	protected void initAttrs(final AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatableDateView);
		// Index 0 is the first attribute of the ValidatableDateView styleable. When it is absent,
		// the label falls back to the lightBlue color resource.
		ColorStateList colorStateList = a.getColorStateList(0);
		if (colorStateList == null) {
			getInnerView().setTextColor(getContext().getResources().getColor(R.color.lightBlue));
		} else {
			getInnerView().setTextColor(colorStateList);
		}
		// The TypedArray goes back to the framework here and must not be read afterwards.
		a.recycle();
	}

	/**
	 * Declared Serializable so it can be passed to DatePickerDialogFragment.show; as an inner
	 * class it writes back into this view.
	 */
	private class OnBirthdaySetListener implements DatePickerDialogFragment.OnDateSetListener, Serializable {

		private static final long serialVersionUID = -966197977166404059L;

		@Override
		public void onDateSet(final Date date, final int requestCode) {
			setDate(date);
			revalidateForChange();
		}
	}

}
