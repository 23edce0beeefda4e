/*
 * Loads the anonymous user through LoadAnonymousUserUseCase, which runs once
 * (UseCaseTrigger.ONCE). When it finishes, the fragment hides the loading indicator on the UI
 * thread and passes the loaded user to the host
 * MyDespegarMigrationAnonimousUserToCurrentUserActivity.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.LoadAnonymousUserUseCase;

public class LoadAnonymousUserFragment extends UseCaseFragment<LoadAnonymousUserUseCase>{

	@Override
	protected Class<LoadAnonymousUserUseCase> getUseCaseClass() {
		return LoadAnonymousUserUseCase.class;
	}

	@Override
	protected UseCaseTrigger getUseCaseTrigger() {
		return UseCaseTrigger.ONCE;
	}

	@Override
	public void onFinishUseCase() {
         // The loading dismissal and the activity update are posted to the UI thread because they
         // touch views.
         executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                dismissLoading();
                ((MyDespegarMigrationAnonimousUserToCurrentUserActivity)getActivity()).updateView(getUseCase().getUser());
            }
        });         
	}
	
	/**
	 * Reads straight from the use case, so the user is only available after the use case has
	 * finished.
	 */
	public User getUser() {
		return getUseCase().getUser();
	}

}
