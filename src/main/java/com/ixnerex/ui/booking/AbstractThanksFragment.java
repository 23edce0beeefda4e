/*
 * Base for confirmation screens that runs a user sync. The sync use case is built in onCreate,
 * started on each resume with the ONCE trigger, and paused in onPause. Failures are logged unless
 * they are authorization errors.
 */
package com.ixnerex.ui.booking;

import android.os.Bundle;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.usecase.mydespegar.UserSyncUseCase;

public abstract class AbstractThanksFragment extends AbstractFragment {

    private UserSyncUseCase userSyncUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSyncUseCase = new UserSyncUseCase();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeUseCase(userSyncUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(userSyncUseCase, this);
    }

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // Nothing is shown to the user on failure; only the log records it.
        if (!AndroidExceptionHandler.isAnyAuthorizationError(abstractException)) {
            AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
        }
    }

}
