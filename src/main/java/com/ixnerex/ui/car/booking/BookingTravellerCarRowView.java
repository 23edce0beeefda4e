/*
 * Shows one driver row for a car booking and checks the driver's age against an age policy. The
 * constructor adds a DriverAgeValidator and finds the error icon. updateView shows name, document,
 * age and an age legend. showErrors treats an invalid driver age by showing only the icon.
 * onTravellerSelected reports the chosen driver's age to an optional listener.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.car.AgePolicy;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.ui.booking.BookingTravellerRowView;
import com.gm.despegar.R;

public class BookingTravellerCarRowView extends BookingTravellerRowView {

	private AgePolicy agePolicy;
	
	private ImageView errorIcon;
	
	private OnDriverAgeChange listener;
	
	public BookingTravellerCarRowView(Context context, AgePolicy agePolicy) {
		super(context);
		init(agePolicy);
	}
	
	private void init(AgePolicy agePolicy) {
		this.agePolicy = agePolicy;
		// The validator is added once for each row, when the row is built.
		addValidator(new DriverAgeValidator(agePolicy));
		errorIcon = (ImageView) findView(R.id.errorIcon);
	}
	
	@Override
	public void onTravellerSelected(Traveller traveller){
		super.onTravellerSelected(traveller);
		// Sends the age along with the policy's minimum age, and is skipped when no listener is
		// set or the traveller has no age.
		if (listener!=null && traveller!=null && traveller.getAge()!=null){
			listener.onDriverAgeChange(traveller.getAge(), this.agePolicy.getMinimumAge());
		}
	}
	
	@Override
    protected void updateView() {
    	super.updateView();
    
        TextView name = (TextView) findView(R.id.travellerName);
        TextView summary = (TextView) findView(R.id.travellerSummary);        
        View container = findViewById(R.id.ageLegendContainer);

        Traveller traveller = getValidableObject();
        
        if (traveller != null) {
        	TextView title = (TextView) findView(R.id.title);
        	title.setText(R.string.driver);
        	
            String documentSummary = getDocumentSummary(traveller.getDocument());
            String fullName = traveller.getFullName();
            String age = null;
            if (traveller.getAge()!=null){
            	// Age text is made once and used by both layouts below.
            	age = getContext().getString(R.string.passengerAge, traveller.getAge().toString());
            }
            name.setVisibility(VISIBLE);
            
            // Wide landscape screens show name, document and age on one line joined by dashes;
            // other screens show the name alone and put the details in a separate summary view.
            if (ScreenUtils.is10InchesLand()){
            	StringBuilder sb = new StringBuilder();
        		sb.append(fullName);
        		if (StringUtils.isNotBlank(documentSummary)){
        			appendDash(sb);
        			sb.append(documentSummary);
        		}
        		if (StringUtils.isNotBlank(age)){
        			appendDash(sb);
        			sb.append(age);
        		}
        		name.setText(sb.toString());
        	} else {
        		name.setText(fullName);
        		
        		// This layout may have no summary view, so it is checked for null before use.
        		if (summary != null) {
        			StringBuilder sb = new StringBuilder();
            		if (StringUtils.isNotBlank(documentSummary)){
            			sb.append(documentSummary);
            		}
            		if (StringUtils.isNotBlank(age)){
            			if (StringUtils.isNotBlank(documentSummary)){
            				appendDash(sb);
            			}
            			summary.setVisibility(VISIBLE);
            			sb.append(age);
            		}
            		
            		String summaryText = sb.toString();
            		// The summary is hidden when it has neither a document nor an age.
            		if (StringUtils.isNotBlank(summaryText)){
            			summary.setVisibility(VISIBLE);
            			summary.setText(summaryText);
            		} else {
						summary.setVisibility(GONE);
					}
            	}
        	}
            
            TextView ageLegend = (TextView) findView(R.id.ageLegend);
            if (traveller.getAge()!=null){
            	int age2 = traveller.getAge();
            	int minimumAge = agePolicy.getMinimumAge();
            	// Below the minimum, the legend gives the minimum age. In the range the policy
            	// treats as between minimum and maximum, it gives the charges message with both
            	// limits. Any other age, or no age, hides the legend.
            	if (agePolicy.isUnderMinimumAge(age2)){              
            		ageLegend.setText(getContext().getString(R.string.invalidDriverAge, minimumAge));
            		container.setVisibility(VISIBLE);
            		
            	} else if (agePolicy.isBetweenMinimumAndMaximumAge(age2)){            		
            		ageLegend.setText(getContext().getString(R.string.car_age_option_charges, minimumAge, agePolicy.getMaximumAge()));
            		container.setVisibility(VISIBLE);	
            	} else {
            		container.setVisibility(GONE);
            	}
            } else {
        		container.setVisibility(GONE);
        	}
        } else {
        	// With no traveller selected, the name, summary and age legend are all hidden.
        	name.setVisibility(GONE);
        	if (summary != null) {
        		summary.setVisibility(GONE);
        	}
        	container.setVisibility(GONE);
        }
    }
	
	@Override
	public void clearErrors(){
		// The icon is hidden before the superclass clears its own error display.
		errorIcon.setVisibility(GONE);
		super.clearErrors();
	}
	
	@Override
	protected void showErrors(){
		// An invalid driver age shows only the icon and skips the superclass error display, even
		// when other errors are present.
		if (getValidationStatus().contains(ValidationErrorCode.INVALID_DRIVER_AGE)){
			errorIcon.setVisibility(VISIBLE);
		} else {
			errorIcon.setVisibility(GONE);
			super.showErrors();
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.booking_traveller_car_row_view;
	}
	
	public void setonDriverAgeChangeListener(OnDriverAgeChange listener){
		this.listener = listener;
	}
}
