/*
 * Compound view that shows a departure and a return date, opens the range calendar picker when its
 * row is tapped, and copies the chosen dates into an InsuranceSearch. Call init before the row can
 * be tapped or the model is read, because it sets the parent fragment and the search that the
 * click handler, updateModelFromView and validate rely on. Picked dates are held in temporary
 * fields. updateDatesView refreshes those fields and the labels, and the dates reach the model
 * only through updateModelFromView. Subclasses can change the layout, the validity rule and the
 * error message through the protected hooks.
 */
package com.ixnerex.insurance.ui.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 *  checkin y checkout
 */
public class InsuranceSearchDatesView extends RelativeLayout implements ReSearchComponent {
	
	private TextView checkinTextView;
	private TextView checkoutTextView;
	
	private ViewGroup searchDatesRow;
	
	/**
	 * Pending selection shown on screen. It can differ from the model until updateModelFromView
	 * copies it across.
	 */
	private Date tempDepartureDate;
	private Date tempReturningDate;
	
	protected Fragment parentFragment;
	
	private InsuranceSearch insuranceSearch;
	
	public InsuranceSearchDatesView(Context context) {
		this(context, null);
	}

	public InsuranceSearchDatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 // The styled attributes are obtained and recycled at once, so no attribute value reaches
		 // the view.
		 TypedArray a = getContext().obtainStyledAttributes(attrs,
				 R.styleable.insSearchDatesView);
		 a.recycle();
		 
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Goes through the overridable getResourceLayoutId so subclasses can supply their own
		// layout. That layout must still contain the insCheckin, insCheckout and
		// insDepartureDateRow ids looked up below.
		inflater.inflate(this.getResourceLayoutId(), this, true);
		
		checkinTextView 	= (TextView) findViewById(R.id.insCheckin);
		checkoutTextView	= (TextView) findViewById(R.id.insCheckout);
		
		searchDatesRow 		= (ViewGroup) findViewById(R.id.insDepartureDateRow);		
		
	}
	
	public void init(Fragment containerFragment, final InsuranceSearch insuranceSearch){
		this.parentFragment = containerFragment;
		this.insuranceSearch = insuranceSearch;
		searchDatesRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the picker from the parent fragment in range mode with request code 2,
				// which InsuranceSearchFragment.onActivityResult checks for. The current temporary
				// dates preselect the range, and the search's minimum and maximum dates bound it.
				CalendarPickerActivity.start(parentFragment, tempDepartureDate, tempReturningDate, insuranceSearch.getMinFromDate(), insuranceSearch.getMaxToDate(), CalendarPickerView.SelectionMode.RANGE, 2, R.string.calendarRountTripNoSelection);
			}
			
		});
		updateDatesView(insuranceSearch.getFrom(), insuranceSearch.getTo());
	}

	public void updateDatesView(Date from, Date to) {
		tempDepartureDate = from;
		tempReturningDate = to;
		// Both dates use the same pattern: two-digit day, abbreviated month and four-digit year.
		checkinTextView.setText(DateUtils.format(from, "dd MMM yyyy"));
		checkoutTextView.setText(DateUtils.format(to, "dd MMM yyyy"));
	}

	protected int getResourceLayoutId(){
		return R.layout.ins_search_date_view;
	}

	@Override
	public void updateModelFromView() {
		updateModelFromView(tempDepartureDate, tempReturningDate);
	}

	protected void updateModelFromView(Date from, Date to) {
		insuranceSearch.setFrom(from);
		insuranceSearch.setTo(to);
	}

	@Override
	public boolean validate() {
		// A dialog is shown and false returned only when the view is invalid and the message
		// resource is non-blank. With a blank message, validation passes even though isValid
		// failed.
		if (!isValid()) {
			String msg = getResources().getString(onValidationErrorResourceMessage());
			if (StringUtils.isNotBlank(msg)) {
				DialogFragment newFragment = MessageDialogFragment.newInstance(msg);
				newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
				return false;
			}
		}
		return true;
	}

	protected boolean isValid() {
		// Only the departure date is required, so a missing return date still passes.
		return (tempDepartureDate != null);
	}

	protected int onValidationErrorResourceMessage() {
		return R.string.validate_msg_departure_date;
	}
	
	
}
