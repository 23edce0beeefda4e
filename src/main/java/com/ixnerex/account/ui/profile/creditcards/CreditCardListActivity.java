/*
 * Hosts the credit card list screen and routes its events. Static helpers build the launch intent,
 * and the list fragment reports selections and deletions back through CreditCardListListener. In
 * response, the activity opens the card editor or toggles the fragment's loading state. When the
 * editor result arrives with RESULT_OK under request code 206, the activity asks the fragment to
 * force a reload of its cards. The configuration read in onCreate is the one forwarded to the
 * editor.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class CreditCardListActivity extends DespegarFragmentContainerActivity implements CreditCardListFragment.CreditCardListListener {

	private CurrentConfiguration		currentConfiguration;

	public static final int				EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE	= 206;

	public static void start(Activity activity, CurrentConfiguration currentConfiguration, List<CreditCard> creditCards, List<DocumentType> documentTypes) {
		Intent intent = getIntent(activity, currentConfiguration, creditCards, documentTypes);
		activity.startActivity(intent);
	}

	/**
	 * Uses the same three keys that CreditCardListFragment reads with getArgument. The lists are
	 * cast to Serializable, so a List implementation that is not serializable fails here with
	 * ClassCastException.
	 */
	public static Intent getIntent(Activity activity, CurrentConfiguration currentConfiguration, List<CreditCard> creditCards, List<DocumentType> documentTypes) {
		Intent intent = new Intent(activity, CreditCardListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("CREDIT_CARDS_EXTRA", (Serializable) creditCards);
		intent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.currentConfiguration = getExtra("currentConfiguration");
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CreditCardListFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for the code handed to the editor, and only with RESULT_OK, triggers the
		// forced reload; any other result leaves the list as it is.
		if (requestCode == EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE && resultCode == RESULT_OK) {
			refreshList();
		}
	}

	private void refreshList() {
		CreditCardListFragment fragment = getFragment(CreditCardListFragment.class);
		fragment.refreshList();
	}

	@Override
	public void onCreditCardSelected(CreditCard creditCard, List<CreditCardValidation> creditCards, List<CreditCardDescription> creditCardDescription,
			List<DocumentType> documentType, Boolean hasBackToProfileHome) {
		// A null creditCard means adding a new card; the fragment passes null from its add button
		// and when its list is empty.
		CreditCardEditionActivity.start(this, this.currentConfiguration, creditCard, creditCards, creditCardDescription, documentType, EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE,
				hasBackToProfileHome);
	}

	/**
	 * Called by the fragment's remove listener when deletion starts; the loading shown here is
	 * dismissed again in onCreditCardDeleted.
	 */
	@Override
	public void onStartDeleteCreditCard() {
		((CreditCardListFragment) getFragment(getFragmentClass())).startLoading();
	}

	@Override
	public void onCreditCardDeleted() {
		((CreditCardListFragment) getFragment(getFragmentClass())).stopLoading();
	}
}
