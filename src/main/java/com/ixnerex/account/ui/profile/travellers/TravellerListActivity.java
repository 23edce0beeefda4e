/*
 * Hosts the traveller list fragment. Selecting a traveller opens TravellerEditionActivity for a
 * result under REQUEST_CODE, and a RESULT_OK answer to that code makes the fragment reload its
 * list. The start and end of a delete turn the fragment's loading indicator on and off. The
 * configuration read from the extras in onCreate is passed on to the edit screen.
 */
package com.ixnerex.account.ui.profile.travellers;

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

import java.io.Serializable;
import java.util.List;

public class TravellerListActivity extends DespegarFragmentContainerActivity implements TravellerListFragment.TravellerListListener {
	
    /**
     * The same code is passed to startForResult and checked in onActivityResult, so both places
     * must use this constant.
     */
    public static final int REQUEST_CODE = 204;
    
	private CurrentConfiguration currentConfiguration;
	
	public static void start(Activity fromActivity, CurrentConfiguration currentConfiguration, List<Traveller> travellers, List<Country> countries, List<DocumentType> documentTypes) {
		Intent intent = getIntent(fromActivity, currentConfiguration, travellers, countries, documentTypes);
		fromActivity.startActivity(intent);
	}
	
	/**
	 * Builds the launch intent without starting it. The lists are cast to Serializable, so they
	 * must be serializable implementations such as ArrayList.
	 */
	public static Intent getIntent(Activity fromActivity, CurrentConfiguration currentConfiguration, List<Traveller> travellers, List<Country> countries, List<DocumentType> documentTypes) {
		Intent returnIntent = new Intent(fromActivity, TravellerListActivity.class);
		returnIntent.putExtra("currentConfiguration", currentConfiguration);
		returnIntent.putExtra("TRAVELLERS_EXTRA", (Serializable) travellers);
		returnIntent.putExtra("COUNTRIES_EXTRA", (Serializable) countries);
		returnIntent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
		return returnIntent;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceValue) {
        super.onCreate(savedInstanceValue);
		currentConfiguration = getExtra("currentConfiguration");
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return TravellerListFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or with any result other than RESULT_OK, are ignored.
        // For example, backing out of the edit screen without saving leaves the default
        // RESULT_CANCELED, and the list is not reloaded.
        if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
                TravellerListFragment fragment = (TravellerListFragment) getFragment(getFragmentClass()); 
            	fragment.refreshList();
			}
		}
	}

	@Override
	public void onStartDeleteTraveller() {
        // Shows loading on the hosted list fragment while a delete runs. onTravellerDeleted
        // dismisses it.
        TravellerListFragment fragment = (TravellerListFragment) getFragment(getFragmentClass());                
		fragment.startLoading();
	}

	@Override
	public void onTravellerDeleted() {
		TravellerListFragment fragment = (TravellerListFragment) getFragment(getFragmentClass());
		fragment.stopLoading();
	}

	@Override
	public void onTravellerSelected(Traveller traveller, List<Country> countries, List<DocumentType> documentTypes, Boolean hasBackToProfileHome) {
		// Uses the configuration kept in onCreate and the REQUEST_CODE that onActivityResult
		// checks before it refreshes.
		TravellerEditionActivity.startForResult(this, REQUEST_CODE, this.currentConfiguration, traveller, countries, documentTypes, hasBackToProfileHome);
	}
}
