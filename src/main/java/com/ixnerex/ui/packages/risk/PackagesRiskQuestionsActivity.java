/*
 * Hosts PackagesRiskQuestionsFragment for the package product types. Its static start method
 * launches it for a result from a calling fragment. start puts the id and the configuration into
 * the intent and calls startActivityForResult on the fragment with the request code the risk
 * fragment defines, so the result is delivered back to that calling fragment.
 */
package com.ixnerex.ui.packages.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.risk.AbstractRiskQuestionsActivity;

import java.util.List;

public class PackagesRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

	public static void start(String id, CurrentConfiguration currentConfiguration, Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), PackagesRiskQuestionsActivity.class);
		intent.putExtra(PackagesRiskQuestionsFragment.ID_EXTRA, id);
		intent.putExtra("currentConfiguration", currentConfiguration);
		fragment.startActivityForResult(intent, PackagesRiskQuestionsFragment.PACKAGES_RISK_QUESTION_REQUEST_CODE);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackagesRiskQuestionsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}

}
