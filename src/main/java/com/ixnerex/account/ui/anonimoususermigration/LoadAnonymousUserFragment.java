/*
 * Loads the anonymous user through LoadAnonymousUserUseCase. When loading finishes, it hides the
 * loading indicator and hands the user to the migration activity, which then builds its wizard
 * from that user.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.user.LoadAnonymousUserUseCase;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.UseCaseFragment;

public class LoadAnonymousUserFragment extends UseCaseFragment<LoadAnonymousUserUseCase> {

    @Override
    public void onFinishUseCase() {
        // The finish callback moves to the UI thread because it dismisses the loading view and
        // calls into the activity.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                ((MigrationAnonimousUserToCurrentUserActivity) getActivity()).updateView(getUseCase().getUser());
            }
        });
    }

    public User getUser() {
        return getUseCase().getUser();
    }

    @Override
    protected Class<LoadAnonymousUserUseCase> getUseCaseClass() {
        return LoadAnonymousUserUseCase.class;
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.ONCE;
    }

}
