/*
 * Footer row for the particular conditions list that shows every disclaimer in one text view, one
 * per line.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.FooterRecyclerViewType;
import com.ixnerex.insurance.R;

import java.util.List;

public class ParticularConditionFooterViewType extends FooterRecyclerViewType {
	
    private AbstractRecyclerFragment abstractRecyclerFragment;
    private List<String> disclaimers;
    
	public ParticularConditionFooterViewType(AbstractRecyclerFragment abstractRecyclerFragment, List<String> disclaimers) {
	    this.abstractRecyclerFragment = abstractRecyclerFragment;
	    this.disclaimers = disclaimers;
	}
	
	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.ins_particular_condition_footer;
	}
	
	@NonNull
	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}
	
	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup parent) {
		View view = super.inflateView(inflater, parent);
		TextView txtDisclaimers = (TextView) view.findViewById(R.id.insParticularConditionsDisclaimers);
		StringBuilder sb = new StringBuilder();
		for (int i = 0 ; i < disclaimers.size() ; i++){
			sb.append(disclaimers.get(i));
			sb.append("\n");
		}
		txtDisclaimers.setText(sb);
		return view;
	}

}
