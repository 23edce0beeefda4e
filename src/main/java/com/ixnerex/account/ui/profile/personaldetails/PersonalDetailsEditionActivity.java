/*
 * Hosts the personal-details edit fragment inside a fragment container activity and passes along
 * the fragment's save steps. When the store use case starts, the fragment asks this activity to
 * start the loading indicator, and the activity calls back into the fragment to show it. When the
 * save finishes, the activity sets RESULT_OK and closes. The launch extras carry the
 * configuration, the traveller, the countries and, when given, the document types; the fragment
 * reads them under the same keys.
 */
package com.ixnerex.account.ui.profile.personaldetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailsEditionActivity extends DespegarFragmentContainerActivity implements PersonalDetailsEditionFragment.OnUserEditedListener {

	private CurrentConfiguration currentConfiguration;
	
	/**
	 * The countries are copied into a new ArrayList so the extra is a serializable list, which
	 * means countries must not be null. Document types are added only when present, so the
	 * fragment may find no value under that key.
	 */
	public static void start(Activity fromActivity, CurrentConfiguration currentConfiguration, Traveller traveller, List<Country> countries, List<DocumentType> documentTypes) {
		Intent intent = new Intent(fromActivity, PersonalDetailsEditionActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("TRAVELLER_EXTRA", traveller);
		intent.putExtra("COUNTRIES_EXTRA", new ArrayList<Country>(countries));
		if (documentTypes != null) {
			intent.putExtra("DOCUMENT_TYPES_EXTRA", new ArrayList<DocumentType>(documentTypes));
		}
		fromActivity.startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentConfiguration = getExtra("currentConfiguration");
        PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
    }
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PersonalDetailsEditionFragment.class;
	}

	@Override
	public void onUserEditedFinished() {
		Intent resultIntent = new Intent();
		// The result intent is empty, so the caller learns only that the edit succeeded and gets
		// no data back.
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	@Override
	public void onStartEditUser() {
        // The fragment is found by the class that getFragmentClass returns, which makes this cast
        // match the fragment that is actually hosted.
        PersonalDetailsEditionFragment fragment = (PersonalDetailsEditionFragment) getFragment(getFragmentClass());
		fragment.startLoading();
	}
}
