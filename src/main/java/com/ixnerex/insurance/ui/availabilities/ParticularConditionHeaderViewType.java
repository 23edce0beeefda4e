/*
 * Header row for the particular conditions list that shows the destination name given at
 * construction in the insParticularConditionsHeader text view.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.HeaderRecyclerViewType;
import com.ixnerex.insurance.R;

public class ParticularConditionHeaderViewType extends HeaderRecyclerViewType {
	
    private AbstractRecyclerFragment abstractRecyclerFragment;
    private String destiantionName;
    
	public ParticularConditionHeaderViewType(AbstractRecyclerFragment abstractRecyclerFragment, String destiantionName) {
	    this.abstractRecyclerFragment = abstractRecyclerFragment;
	    this.destiantionName = destiantionName;
	}
	
	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.ins_particular_condition_header;
	}
	
	@NonNull
	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}
	
	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup parent) {
		// The name is set once, at inflation, from the constructor argument; a null name leaves
		// the text view empty.
		View view = super.inflateView(inflater, parent);
		TextView destination = (TextView) view.findViewById(R.id.insParticularConditionsHeader);
		destination.setText(destiantionName);
		return view;
	}

}
