/*
 * Hosts the insurance search screen. Static helpers build an explicit intent for this activity and
 * launch it, optionally with intent flags. On first creation the activity inflates its container
 * layout and adds a new InsuranceSearchFragment, which receives the launching intent's extras as
 * its arguments.
 */
package com.ixnerex.insurance.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;

import java.util.List;

public class InsuranceSearchActivity extends DespegarAbstractFragmentActivity{
	
	/******************************************************************************************/
	/** FABRIC METHODS *****************************************************************/
	/*****************************************************************************************/
	
	public static void start(Context context){
		start(context, 0);
	}
	
	public static void start(Context context, int flags) {
		Intent startIntent = getStartIntent(context);
		// A flags value of 0 leaves the intent's flags untouched, so start(context) is a plain
		// launch.
		if (flags != 0) {
			startIntent.setFlags(flags);
		}
		context.startActivity(startIntent);
	}
		
	public static Intent getStartIntent(Context context) {
		Intent startIntent = new Intent(context, InsuranceSearchActivity.class);
		return startIntent;
	}
	
	
	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);	
		setContentView(R.layout.ins_search_container_activity);
		// Only on first creation. After recreation the fragment manager restores the existing
		// fragment, so adding one here would put a second fragment into the same container.
		if (savedInstanceState == null) {
			InsuranceSearchFragment searchFragment = new InsuranceSearchFragment();
			Bundle args = getIntent().getExtras();
			searchFragment.setArguments(args);
			addFragment(searchFragment, R.id.fragmentContainer, false);
		}
		
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return InsuranceAppModule.PRODUCTS_INSURANCES;
	}

}
