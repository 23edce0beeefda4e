/*
 * Holds the use case that moves the chosen data of the anonymous user into the current user, and
 * reports the stored user to the activity when the use case finishes. It uses the MANUAL trigger.
 * The selection steps fill the use case through these setters and the activity's listener methods,
 * and the activity starts it with executeUseCase when the wizard finishes.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.usecase.migration.MigrateFromAnonymousUserUseCase;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.UseCaseFragment;

import java.util.List;

public class MigrateFromAnonymousUserFragment extends UseCaseFragment<MigrateFromAnonymousUserUseCase> {

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                ((AnonymousUserMigrationListener) getActivity()).onStoreUserFinished(getUseCase().getUser());
                // Dismisses the loading indicator only after the result has gone to the listener,
                // whose onStoreUserFinished sets the result and finishes the activity.
                dismissLoading();
            }
        });
    }

    @Override
    protected Class<MigrateFromAnonymousUserUseCase> getUseCaseClass() {
        return MigrateFromAnonymousUserUseCase.class;
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.MANUAL;
    }

    /**
     * Forwards straight to the use case, which keeps the value until it runs.
     */
    public void setTraveller(Traveller traveller) {
        getUseCase().setTraveller(traveller);
    }

    public void setPhones(List<Phone> phones) {
        getUseCase().setPhones(phones);
    }

}
