/*
 * Screen that hosts ParticularConditionFragment and builds the intent carrying a condition and an
 * optional search to it. Both start methods go through getStartIntent, so the extra keys always
 * match the constants the fragment reads.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;

import java.util.List;

public class ParticularConditionActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, ICondition condition, IInsuranceDestinationSearch insuranceSearch, int intentFlags) {
		Intent intent = getStartIntent(context, condition, insuranceSearch);

		// Zero means no flags were requested; any other value replaces the intent's flags through
		// setFlags rather than adding to them.
		if(intentFlags != 0){
			intent.setFlags(intentFlags);
		}

		context.startActivity(intent);
	}
	
	public static void start(Context context, ICondition condition, String title) {
		// No search is passed here, so the fragment skips its destination header and shows only
		// the given title.
		Intent intent = getStartIntent(context, condition, null);
		intent.putExtra(ParticularConditionFragment.TITLE, title);

		context.startActivity(intent);
	}

	public static Intent getStartIntent(Context context, ICondition condition, IInsuranceDestinationSearch insuranceSearch) {
		// The condition and search are stored under the fragment's key constants; a null search is
		// put as a null extra.
		Intent intent = new Intent(context, ParticularConditionActivity.class);
		intent.putExtra(ParticularConditionFragment.CONDITION, condition);
		intent.putExtra(ParticularConditionFragment.INSURANCE_SEARCH_EXTRA, insuranceSearch);
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return ParticularConditionFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
	    return InsuranceAppModule.PRODUCTS_INSURANCES;
	}
}
