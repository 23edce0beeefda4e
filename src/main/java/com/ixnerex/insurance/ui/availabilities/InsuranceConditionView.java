/*
 * Compound view that inflates a layout with two links, one for particular conditions and one for
 * general conditions. init must be called after construction to attach the click handling: the
 * particular link logs analytics and opens ParticularConditionActivity with the condition and
 * search, and the general link logs analytics and opens the conditions URL in whatever app can
 * view it. A null condition or null URL hides the matching link.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;

public class InsuranceConditionView extends LinearLayout {

	/**
	 * Scheme prefixes checked before opening the general conditions URL.
	 */
	private static String HTTPS  ="https://";
	private static String HTTP = "http://";
	private TextView particularConditions;
	private TextView generalConditions;

	public InsuranceConditionView(Context context) {
		this(context, null);
	}

	public InsuranceConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray attributes = getContext().obtainStyledAttributes(attrs,	R.styleable.insSearchDatesView);
		attributes.recycle();

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with attachToRoot true, so the layout's views become children of this view and
		// the findViewById calls below find them.
		inflater.inflate(getResourceLayoutId(), this, true);
		
		particularConditions  = (TextView) findViewById(R.id.insAvailabilityParticularConditions);
		generalConditions  = (TextView) findViewById(R.id.insAvailabilityGeneralConditions);
	}

	public void init(final Fragment fragment,final String generalCondition, final ICondition condition, final String assistanceType, final IInsuranceDestinationSearch insuranceSearch){
		
		if(condition == null){
			particularConditions.setVisibility(GONE);
		}
		particularConditions.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InsuranceAppModule.get().getAnalyticsSender().trackSpecificConditions(assistanceType);
				// Flags 0 keeps the intent's default flags; the screen is started from this view's
				// context.
				ParticularConditionActivity.start(getContext(), condition, insuranceSearch, 0);
			}
		});
		
		
		if(generalCondition == null){
			generalConditions.setVisibility(GONE);
		}
		generalConditions.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InsuranceAppModule.get().getAnalyticsSender().trackGeneralConditions(assistanceType);
				String url = generalCondition;
				if(!url.startsWith(HTTP) && !url.startsWith(HTTPS)){
					url = HTTPS + url;
				}				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// When no installed app can handle the view intent, an error dialog is shown
				// instead of calling startActivity, which would throw ActivityNotFoundException.
				if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
					fragment.getActivity().startActivity(intent);
				}else{
					ErrorDialogFragment.show(fragment.getActivity(), null, getContext().getString(R.string.errorMessage), true);
				}
			}
		});
	}

	protected int getResourceLayoutId() {
		return R.layout.ins_availability_conditions_view;
	}

}
