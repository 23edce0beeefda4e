/*
 * Wraps MyDespegarMigrateFromAnonymousUserUseCase, which migrates and stores the anonymous user.
 * Its trigger is MANUAL, so it runs only when started explicitly. setTraveller and setPhones
 * forward the chosen data to the use case and must be called before it is started. When the use
 * case finishes, the stored user goes to the host through onStoreUserFinished on the UI thread,
 * and then the loading indicator is dismissed.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.usecase.mydespegar.MyDespegarMigrateFromAnonymousUserUseCase;

import java.util.List;

public class MyDespegarMigrateFromAnonymousUserFragment extends UseCaseFragment<MyDespegarMigrateFromAnonymousUserUseCase>{

    @Override
    protected Class<MyDespegarMigrateFromAnonymousUserUseCase> getUseCaseClass() {
        return MyDespegarMigrateFromAnonymousUserUseCase.class;
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.MANUAL;
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                ((MyDespegarAnonymousUserMigrationListener)getActivity()).onStoreUserFinished(((MyDespegarMigrateFromAnonymousUserUseCase)getUseCase()).getUser());
                dismissLoading();
            }
        });
    }
    
    /**
     * Must be called before the manual start, because the use case reads the traveller when it
     * runs.
     */
    public void setTraveller(Traveller traveller) {
        ((MyDespegarMigrateFromAnonymousUserUseCase)getUseCase()).setTraveller(traveller);
    }
    
    public void setPhones(List<Phone> phones) {
        ((MyDespegarMigrateFromAnonymousUserUseCase)getUseCase()).setPhones(phones);
    }
}
