/*
 * Welcome screen of the migration wizard. While resumed, it loads the anonymous user through a use
 * case, then shows how many travellers, credit cards, emails and phones that user has. The begin
 * button opens the migration activity for a result, and any result closes the host activity.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.user.LoadAnonymousUserUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class WizardWelcomeFragment extends AbstractFragment {
	
	private Button buttonBegin;
	private LoadAnonymousUserUseCase loadAnonymousUserUseCase;
	private CurrentConfiguration currentConfiguration;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and configuration across rotation, so a load
		// in progress is not lost.
		setRetainInstance(true);
		loadAnonymousUserUseCase = new LoadAnonymousUserUseCase();
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.acc_wizard_welcome_fragment, container, false);
		return view;
	}
		
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		buttonBegin = (Button) findView(R.id.button);
		
		buttonBegin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MigrationAnonimousUserToCurrentUserActivity.startForResult(WizardWelcomeFragment.this, currentConfiguration);
			}
		});
	}

	 @Override
	 public void onResume() {
	      super.onResume();
	      // Registered only while resumed and paired with the unregister in onPause, so finish
	      // callbacks arrive while the view exists.
	      UseCaseHelper.registerUseCase(loadAnonymousUserUseCase, this, UseCaseTrigger.ONCE);
	 }

	 @Override
	 public void onPause() {
	      super.onPause();
	      UseCaseHelper.unregisterUseCase(loadAnonymousUserUseCase, this);
	 }
	 
	/**
	 * Left empty, so the base class's start handling is not run.
	 */
	@Override
	public void onStartUseCase() {

	}
	
	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();

		// Read in the finish callback, but the views are touched only inside executeOnUIThread.
		final User anonymousUser = loadAnonymousUserUseCase.getUser();

		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				
				showUserInfo(anonymousUser.getTravellers().size(), R.id.travellersQuantityContainer, R.id.travellersQuantityText, R.string.accMigrationTraveller, R.string.accMigrationTravellers);
				showUserInfo(anonymousUser.getCreditCards().size(), R.id.creditCardsQuantityContainer, R.id.creditCardsQuantityText, R.string.accMigrationCreditCard, R.string.accMigrationCreditCards);
				showUserInfo(anonymousUser.getEmails().size(), R.id.emailsQuantityContainer, R.id.emailsQuantityText, R.string.accMigrationEmailAddress, R.string.accMigrationEmailsAddresses);
				showUserInfo(anonymousUser.getPhones().size(), R.id.phonesQuantityContainer, R.id.phonesQuantityText, R.string.accMigrationPhone, R.string.accMigrationPhones);
				
				// Runs after all four rows are filled.
				dismissLoading();
			}

			// A count of zero leaves the row as laid out. A count of 1 gives, for example, "1 "
			// plus the singular text, and a count of 3 gives "3 " plus the plural text.
			private void showUserInfo(int count, int container, int quantityTextView, int singleQuantityText, int pluralQuantityText) {
				if (count > 0) {
					findView(container).setVisibility(View.VISIBLE);
					TextView textView = (TextView) findView(quantityTextView);
					textView.setText(count + " " + (count == 1? getString(singleQuantityText): getString(pluralQuantityText)));
				}
			}
			
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes regardless of requestCode or resultCode, so a cancelled migration also leaves
		// the wizard.
		getActivity().finish();
	}
}
