/*
 * Shows a checkbox that reveals a PackagesDateView for picking partial stay check-in and check-out
 * dates, and keeps that choice in a shared PackageSearch2. init must be called first to find the
 * child views, hand the model to the date view and restore the checkbox and dates. As a
 * PackagesDateViewListener it sets the model's calendar flag in onClickCalendar, which makes the
 * dialog fragment route the next calendar result here instead of to the main dates.
 * updateModelFromView copies the date view's pending dates into the model, and validate rejects
 * partial dates that start before the main check-in or end after the main check-out.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.ui.research.ReSearchComponent;

public class PackagesPartialStayDateView  extends LinearLayout implements ReSearchComponent, PackagesDateViewListener {
	
	private CheckBox partialStayCheckbox;
	private PackagesDateView partialStayDateView;
	private PackageSearch2 packageSearch;
	private Fragment parentFragment;
	
	public PackagesPartialStayDateView(Context context) {
		this(context, null);
	}

	public PackagesPartialStayDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getResourceLayoutId(), this, true);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	protected int getResourceLayoutId() {
		return R.layout.pkg_partial_stay_date_view;
	}

	public void init(Fragment parentFragment, PackageSearch2 packageSearch) {
		
		this.packageSearch = packageSearch;
		this.parentFragment = parentFragment;
		partialStayCheckbox = (CheckBox) findViewById(R.id.advancedSearchPartialDateCheckbox);
		partialStayDateView = (PackagesDateView) findViewById(R.id.advancedSearchPartialDateView);
		partialStayDateView.setData(parentFragment, packageSearch, this);
		partialStayDateView.setSearchWithoutDateVisiblity(false);
		partialStayCheckbox.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				setVisibilityView((CheckBox) v, partialStayDateView);
			}
		});
		// Dates are pushed into the date view only when both are set; otherwise it keeps what
		// setData gave it.
		if (packageSearch.getPartialStayDatesCheckin() != null
				&& packageSearch.getPartialStayDatesCheckout() != null) {
			partialStayDateView.updateExactDates(packageSearch.getPartialStayDatesCheckin(), packageSearch.getPartialStayDatesCheckout());
		}
		// setChecked does not fire the click listener, so visibility and the model flag are synced
		// by the explicit call below.
		partialStayCheckbox.setChecked(packageSearch.isAdvancedSearchPartialDate());
		setVisibilityView(partialStayCheckbox, partialStayDateView);
		partialStayDateView.getExactDateRowView().setBackgroundResource(R.drawable.pkg_advanced_search_box_item);
	}

	/**
	 * Hides with GONE so the date row takes no space, and on every call writes the checkbox state
	 * to the model's partial-date flag.
	 */
	private void setVisibilityView(CheckBox checkBox, View view2) {
		if (checkBox.isChecked()) {
			view2.setVisibility(View.VISIBLE);
		} else {
			view2.setVisibility(View.GONE);
		}
		packageSearch.setAdvancedSearchPartialDate(partialStayCheckbox.isChecked());
	}
	
	/**
	 * The pending dates are copied even when the checkbox is unchecked; the visibility call then
	 * re-syncs the partial-date flag.
	 */
	public void updateModelFromView() {
		if(packageSearch != null){
			packageSearch.setPartialStayDatesCheckin(partialStayDateView.getTempExactCheckinDate());
			packageSearch.setPartialStayDatesCheckout(partialStayDateView.getTempExactCheckoutDate());
			setVisibilityView(partialStayCheckbox, partialStayDateView);
		}
	}
	
	public PackagesDateView getPartialStayDateView() {
		return partialStayDateView;
	}

	/**
	 * Runs only when the checkbox is ticked and advanced search is on. Example: with a main stay
	 * from the 10th to the 20th, partial dates from the 9th to the 12th fail because the check-in
	 * is before the main one, while the 12th to the 15th pass. On failure pkgPartialDateInvalid is
	 * shown in a dialog and false is returned.
	 */
	public boolean validate() {
		if(partialStayCheckbox.isChecked() && packageSearch.isAdvancedSearchEnabled()){
		String message = null;
		if(packageSearch != null){
			if (DateUtils.isBefore(partialStayDateView.getTempExactCheckinDate(), packageSearch.getExactCheckin()) ||
					DateUtils.isAfter(partialStayDateView.getTempExactCheckoutDate(), packageSearch.getExactCheckout())) {
				message = getResources().getString(R.string.pkgPartialDateInvalid);
			}
			if (StringUtils.isNotBlank(message)) {
				DialogFragment newFragment = MessageDialogFragment.newInstance(message);
				newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
				return false;
			}
		}
		}
		return true;
	}

	public void toggle(boolean state) {
		
	}

	/**
	 * The flag set here tells the dialog fragment's onActivityResult to send the calendar dates to
	 * this view's date view.
	 */
	public void onClickCalendar() {
		packageSearch.setAdvancedSearchCalendar(true);
		
	}

	/**
	 * Unlike setVisibilityView, this leaves the model's partial-date flag unchanged.
	 */
	public void setPartialStayCheckbox(boolean check) {
		partialStayCheckbox.setChecked(check);
		if (check) {
			partialStayDateView.setVisibility(View.VISIBLE);
		} else {
			partialStayDateView.setVisibility(View.GONE);
		}
		
	}
}
