/*
 * Lists the entries of one particular condition, with an optional destination header and an
 * optional disclaimer footer. onCreate restores the condition, search and title from the arguments
 * on first creation or from the saved state afterwards, and onSaveInstanceState writes them back
 * under the same keys. onViewCreated builds the adapter from those fields, so it relies on
 * onCreate having run first.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;

public class ParticularConditionFragment extends AbstractRecyclerFragment {

	public final static String INSURANCE_SEARCH_EXTRA = "insuranceSearchExtra";
	public static final String TITLE = "title";
	public static String CONDITION = "condition";
	private IInsuranceDestinationSearch insuranceSearch;
	private ICondition condition;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null saved state means a fresh creation, so values come from the arguments; the keys
		// match the extras ParticularConditionActivity puts into its start intent.
		if (savedInstanceState == null) {
			insuranceSearch = (IInsuranceDestinationSearch) getArgument(INSURANCE_SEARCH_EXTRA);
			condition = (ICondition) getArgument(CONDITION);
			title = (String) getArgument(TITLE);
		} else {
			insuranceSearch = (IInsuranceDestinationSearch) savedInstanceState.getSerializable(INSURANCE_SEARCH_EXTRA);
			condition = (ICondition) savedInstanceState.getSerializable(CONDITION);
			title =  (String) savedInstanceState.getSerializable(TITLE);
		}

		// A blank or null title leaves the activity's title unchanged.
		if(StringUtils.isNotBlank(title)){
			getActivity().setTitle(title);
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.ins_particular_condition_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setAdapter(new RecyclerViewAdapter(new ParticularConditionViewType(this)));
		
		// The search is null when the screen was started with a title instead, so the header is
		// skipped.
		if (insuranceSearch != null) {
			getAdapter().setHeader(new ParticularConditionHeaderViewType(this, insuranceSearch.getDestinationName()));
		}
		
		// The condition must be non-null here, since its entries are added without a check.
		getAdapter().addItems(condition.getConditions());
		
	    // The footer is added only when a disclaimer list exists; an empty but non-null list still
	    // gets an empty footer.
	    if(condition.getDisclaimers() != null){
	        getAdapter().setFooter(new ParticularConditionFooterViewType(this, condition.getDisclaimers()));
	    }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(INSURANCE_SEARCH_EXTRA, insuranceSearch);
		outState.putSerializable(CONDITION, condition);
		outState.putSerializable(TITLE, title);
		super.onSaveInstanceState(outState);
	}
}
