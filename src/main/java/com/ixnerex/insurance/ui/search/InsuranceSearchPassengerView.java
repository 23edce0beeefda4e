/*
 * Compound view that holds a passenger count in a NumberSpinnerView and keeps it in step with the
 * search's distribution value. Its validation always passes.
 */
package com.ixnerex.insurance.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.shopping.ui.research.ReSearchComponent;

public class InsuranceSearchPassengerView extends RelativeLayout implements ReSearchComponent{

	private NumberSpinnerView numberSpinnerView;
	private InsuranceSearch insuranceSearch;
	
	
	public InsuranceSearchPassengerView(Context context) {
		this(context, null);
	}

	public InsuranceSearchPassengerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getLayoutResId(), this, true);
		numberSpinnerView = (NumberSpinnerView) findViewById(R.id.insPassengerSpinner);
	}
	
	public void init(InsuranceSearch insuranceSearch){
		this.insuranceSearch = insuranceSearch;
		// A non-zero distribution is shown in the spinner. Zero counts as unset, so the spinner's
		// current value is written into the search instead.
		if (insuranceSearch.getDistribution() != 0) {
			numberSpinnerView.setValue(insuranceSearch.getDistribution());
		} else {
			insuranceSearch.setDistribution(numberSpinnerView.getValue());
		}
	}

	protected int getLayoutResId(){
		return R.layout.ins_search_passenger_view;
	}
	
	@Override
	public void updateModelFromView() {
		// Overwrites the distribution with the value the spinner shows at the time of the call.
		insuranceSearch.setDistribution(numberSpinnerView.getValue());
	}

	@Override
	public boolean validate() {
		return true;
	}

}
