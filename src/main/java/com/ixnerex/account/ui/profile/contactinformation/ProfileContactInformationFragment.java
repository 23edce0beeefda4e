/*
 * Shows a user's associated emails and phones and lets the user add, remove or re-confirm them.
 * Three use cases carry out the changes. Each use case has an anonymous listener, built in
 * onCreate, registered in onResume and unregistered in onPause. Add and remove actions arrive
 * either from the views' dialog callbacks or from the long-press context menus. These actions set
 * the use case's input and execute it. On success, a listener copies the stored result back into
 * the emails or phones field and refreshes the matching view on the UI thread. The loading overlay
 * is started through the host activity when a use case starts, and stopped through the host on
 * success or directly on failure.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionFragment;
import com.ixnerex.account.usecase.user.AddOrRemoveAssociatedEmailsUseCase;
import com.ixnerex.account.usecase.user.AddOrRemoveAssociatedPhonesUseCase;
import com.ixnerex.account.usecase.user.ResendConfirmationEmailUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class ProfileContactInformationFragment extends AbstractFragment implements
		ContactPhoneAlertDialogFragment.MultipleContactPhonesListener, AssociateEmailDialogFragment.ContactEmailListener {

	/**
	 * The argument keys are the same strings the activity uses for its intent extras. The lists
	 * must be Serializable implementations, or the cast throws.
	 */
	public static ProfileContactInformationFragment newInstance(CurrentConfiguration currentConfiguration, List<Phone> phones, List<Email> emails, List<Country> countries) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentConfiguration", currentConfiguration);
		bundle.putSerializable("PHONES_EXTRA", (Serializable) phones);
		bundle.putSerializable("EMAILS_EXTRA", (Serializable) emails);
		bundle.putSerializable("COUNTRIES_EXTRA", (Serializable) countries);
		ProfileContactInformationFragment fragment = new ProfileContactInformationFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private LoadingLayout loadingContainer;
	private MultipleContactEmailsView multipleContactEmailsView;
	private MultipleContactPhonesView multipleContactPhonesView;
	private AddOrRemoveAssociatedEmailsUseCase addOrRemoveAssociatedEmailsUseCase;
	private AndroidUseCaseListener addOrRemoveEmailListener;
	private CurrentConfiguration currentConfiguration;
	private List<Email> emails = Lists.newArrayList();
	private List<Country> countries = Lists.newArrayList();
	private List<Phone> phones = Lists.newArrayList();
	private AndroidUseCaseListener resendConfirmationEmailListener;
	private ResendConfirmationEmailUseCase resendConfirmationEmailUseCase;
	private AddOrRemoveAssociatedPhonesUseCase addOrRemoveAssociatedPhonesUseCase;
	private AndroidUseCaseListener addOrRemoveAssociatedPhonesListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so the use cases, their listeners
		// and the current lists survive an activity recreation.
		this.setRetainInstance(true);
		// These reads replace the empty-list defaults of the fields with whatever the arguments
		// hold.
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		countries = (List<Country>) getArgument("COUNTRIES_EXTRA");
		phones = (List<Phone>) getArgument("PHONES_EXTRA");
		emails = (List<Email>) getArgument("EMAILS_EXTRA");
		addOrRemoveAssociatedEmailsUseCase = new AddOrRemoveAssociatedEmailsUseCase();
		// The email listener drives both add and remove. The use case's isAdding flag tells the
		// two apart once the use case finishes.
		addOrRemoveEmailListener = new AndroidUseCaseListener() {

			@Override
			protected FragmentIf getFragmentIf() {
				return ProfileContactInformationFragment.this;
			}

			@Override
			public void onStartUseCase() {
				((PersonalDetailsEditionFragment.OnUserEditedListener) getActivity()).onStartEditUser();
			}

			@Override
			public void onFinishFailedUseCase(AbstractException e) {
				// On failure the overlay is stopped here directly, because the host's finished
				// callback is only reached on success.
				stopLoading();
				super.onFinishFailedUseCase(e);
			}

			@Override
			public Boolean goBackOnError(AbstractException e) {
				// Returning false keeps the user on this screen after an error.
				return false;
			}

			@Override
			public void onFinishUseCase() {
				// The stored emails from the use case become the source of truth. This assignment
				// happens before switching to the UI thread, and only the view refresh is posted.
				emails = addOrRemoveAssociatedEmailsUseCase.getStoredEmails();
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						((PersonalDetailsEditionFragment.OnUserEditedListener) getActivity()).onUserEditedFinished();
						multipleContactEmailsView.updateAdapter(emails);
						// A confirmation dialog appears only after an add, not after a removal.
						if (addOrRemoveAssociatedEmailsUseCase.isAdding()) {
							new AlertDialog.Builder(getActivity()).setTitle(R.string.accAddNewEmail)
									.setMessage(R.string.accEmailAssociated).setPositiveButton(R.string.accept, null)
									.show();
						}
					}
				});
			}
		};
		addOrRemoveAssociatedEmailsUseCase.addListener(addOrRemoveEmailListener);
		resendConfirmationEmailUseCase = new ResendConfirmationEmailUseCase();
		resendConfirmationEmailListener = new AndroidUseCaseListener() {

			@Override
			protected FragmentIf getFragmentIf() {
				return ProfileContactInformationFragment.this;
			}

			// Resending shows no loading overlay, since this start callback does nothing.
			@Override
			public void onStartUseCase() {

			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getActivity(), getString(R.string.accResendingEmail), Toast.LENGTH_LONG).show();
					}
				});

			}
		};
		addOrRemoveAssociatedPhonesUseCase = new AddOrRemoveAssociatedPhonesUseCase();
		// The phone listener does not override goBackOnError, so the base class decides whether an
		// error leaves the screen.
		addOrRemoveAssociatedPhonesListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
				((PersonalDetailsEditionFragment.OnUserEditedListener) getActivity()).onStartEditUser();
			}

			@Override
			public void onFinishFailedUseCase(AbstractException e) {
				stopLoading();
				super.onFinishFailedUseCase(e);
			}

			@Override
			public void onFinishUseCase() {
				// The phone list is replaced by what the use case stored, which discards the local
				// list that was edited before execution.
				phones = addOrRemoveAssociatedPhonesUseCase.getStoredPhones();
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						multipleContactPhonesView.updateAdapter(phones);
						((PersonalDetailsEditionFragment.OnUserEditedListener) getActivity()).onUserEditedFinished();
					}
				});
			}

			@Override
			protected FragmentIf getFragmentIf() {
				return ProfileContactInformationFragment.this;
			}
		};
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_contact_information_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = (LoadingLayout) findView(R.id.mainContainer);
		multipleContactEmailsView = (MultipleContactEmailsView) findView(R.id.multipleContactEmailsView);
		multipleContactPhonesView = (MultipleContactPhonesView) findView(R.id.multipleContactPhonesView);
		// A null countries list skips filling both the email and phone views. The loading state is
		// cleared either way.
		if (countries != null) {
			updateEmailsView();
			updatePhonesView();
		}
		loadingContainer.setLoading(false);
	}

	private void updateEmailsView() {
		// If emails is null, the email view is neither initialised nor filled.
		if (emails != null) {
			multipleContactEmailsView.initViewComponents(this, this);
			multipleContactEmailsView.updateAdapter(emails);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MANUAL trigger means these use cases run only when executeUseCase is called from the
		// handlers below.
		UseCaseHelper.registerUseCase(addOrRemoveAssociatedEmailsUseCase, addOrRemoveEmailListener,
				UseCaseTrigger.MANUAL);
		UseCaseHelper.registerUseCase(resendConfirmationEmailUseCase, resendConfirmationEmailListener,
				UseCaseTrigger.MANUAL);
		UseCaseHelper.registerUseCase(addOrRemoveAssociatedPhonesUseCase, addOrRemoveAssociatedPhonesListener,
				UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(addOrRemoveAssociatedEmailsUseCase, addOrRemoveEmailListener);
		UseCaseHelper.unregisterUseCase(resendConfirmationEmailUseCase, resendConfirmationEmailListener);
		UseCaseHelper.unregisterUseCase(addOrRemoveAssociatedPhonesUseCase, addOrRemoveAssociatedPhonesListener);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		// The touched list is identified by comparing view ids with each custom view's inner
		// adapter view.
		if (v.getId() == multipleContactPhonesView.getOneOrTwoColumnsAdapterView().getId()) {
			inflater.inflate(R.menu.remove_menu, menu);
		} else if (v.getId() == multipleContactEmailsView.getOneOrTwoColumnsAdapterView().getId()) {
			inflater.inflate(R.menu.acc_associate_emails, menu);
			Email email = multipleContactEmailsView.getMultipleContactEmailsAdapter().getItem(
					((AdapterView.AdapterContextMenuInfo) menuInfo).position);
			// For the primary email, the first item of the email menu is hidden.
			if (email.isPrimary()) {
				menu.getItem(0).setVisible(false);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retVal = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int itemId = item.getItemId();
		if (itemId == R.id.removeItem) {
			// A phone is removed from the local list first. The whole remaining list is then sent
			// to be stored.
			Phone phoneToRemove = multipleContactPhonesView.getMultipleContactPhonesAdapter().getItem(info.position);
			phones.remove(phoneToRemove);
			addOrRemoveAssociatedPhonesUseCase.setPhonesToStore(phones);
			UseCaseHelper.executeUseCase(addOrRemoveAssociatedPhonesUseCase);
		} else if (itemId == R.id.removeEmail) {
			Email emailToRemove = multipleContactEmailsView.getMultipleContactEmailsAdapter().getItem(info.position);
			// An email removal instead sends the single email with the adding flag cleared. The
			// listener then reads the resulting list back.
			addOrRemoveAssociatedEmailsUseCase.setAdding(false);
			addOrRemoveAssociatedEmailsUseCase.setEmail(emailToRemove);
			UseCaseHelper.executeUseCase(addOrRemoveAssociatedEmailsUseCase);
		} else {
			retVal = super.onContextItemSelected(item);
		}
		return retVal;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration waits until here because the adapter views are looked up in onViewCreated,
		// which runs before onActivityCreated.
		registerForContextMenu(multipleContactEmailsView.getOneOrTwoColumnsAdapterView());
		registerForContextMenu(multipleContactPhonesView.getOneOrTwoColumnsAdapterView());
	}

	private void updatePhonesView() {
		// The phone view is always initialised with the configuration and countries. Its adapter
		// is filled only when phones is non-null.
		multipleContactPhonesView.initViewComponents(this, currentConfiguration, countries);
		if (phones != null) {
			multipleContactPhonesView.updateAdapter(phones);
		}
	}

	@Override
	public void onAddedNewPhone(Phone phone) {
		// A new phone is marked PENDING and appended. The full list is then stored, the same way
		// as a removal.
		phone.setSyncStatus(SyncStatus.PENDING);
		phones.add(phone);
		addOrRemoveAssociatedPhonesUseCase.setPhonesToStore(phones);
		UseCaseHelper.executeUseCase(addOrRemoveAssociatedPhonesUseCase);
	}

	@Override
	public void onAddNewEmail(Email newEmail) {
		// The adding flag set here makes the listener show the confirmation dialog on success.
		addOrRemoveAssociatedEmailsUseCase.setAdding(true);
		addOrRemoveAssociatedEmailsUseCase.setEmail(newEmail);
		UseCaseHelper.executeUseCase(addOrRemoveAssociatedEmailsUseCase);
	}

	@Override
	public void onResendEmail(Email emailToResend) {
		// Only the email's id is passed to the resend use case.
		resendConfirmationEmailUseCase.setEmailId(emailToResend.getId());
		UseCaseHelper.executeUseCase(resendConfirmationEmailUseCase);
	}

	/**
	 * startLoading and stopLoading are called by the host activity's edit callbacks and by the
	 * failure handlers above.
	 */
	public void startLoading() {
		loadingContainer.showLoading(this);
	}

	public void stopLoading() {
		loadingContainer.dismissLoading(this);
	}
}
