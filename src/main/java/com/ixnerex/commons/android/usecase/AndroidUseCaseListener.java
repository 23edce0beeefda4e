package com.ixnerex.commons.android.usecase;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.exception.AbstractException;

/**
 * A use case listener bound to a screen: it shows the screen's loading while the use case runs and
 * hides it when it ends; a failure is thrown on to the exception handler (which shows the error and,
 * unless goBackOnError says no, closes the screen).
 * Subclasses give the screen through getActivityIf or getFragmentIf.
 */
public abstract class AndroidUseCaseListener implements DefaultUseCaseListener {

    protected ActivityIf getActivityIf() {
        return null;
    }

    protected FragmentIf getFragmentIf() {
        return null;
    }

    @Override
    public void onStartUseCase() {
        FragmentIf fragmentIf = getFragmentIf();
        if (fragmentIf != null) {
            fragmentIf.showLoadingOnUIThread();
        } else if (getActivityIf() != null) {
            getActivityIf().showLoadingOnUIThread();
        }
    }

    @Override
    public void onUpdateUseCase() {
    }

    @Override
    public void onFinishUseCase() {
        dismissLoading();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        onFinishFailedUseCase((com.ixnerex.commons.exception.AbstractException) abstractException);
    }

    public void onFinishFailedUseCase(com.ixnerex.commons.exception.AbstractException abstractException) {
        dismissLoading();
        if (!goBackOnError(abstractException)) {
            DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
        }
        throw abstractException;
    }

    /**
     * @return whether the error shown for this failure closes the screen; by default the screen's
     *         answer. Subclasses may override this or the overload of the newer exception generation.
     */
    public Boolean goBackOnError(com.ixnerex.commons.exception.AbstractException abstractException) {
        if (abstractException instanceof AbstractException) {
            return goBackOnError((AbstractException) abstractException);
        }
        return getScreenGoBackOnError(abstractException);
    }

    public Boolean goBackOnError(AbstractException abstractException) {
        return getScreenGoBackOnError(abstractException);
    }

    private Boolean getScreenGoBackOnError(com.ixnerex.commons.exception.AbstractException abstractException) {
        FragmentIf fragmentIf = getFragmentIf() != null ? getFragmentIf() : getActivityIf();
        return fragmentIf != null ? fragmentIf.goBackOnError(abstractException) : DialogErrorDisplayer.goBackOnError(abstractException);
    }

    private void dismissLoading() {
        FragmentIf fragmentIf = getFragmentIf();
        if (fragmentIf != null) {
            fragmentIf.dismissLoadingOnUIThread();
        } else if (getActivityIf() != null) {
            getActivityIf().dismissLoadingOnUIThread();
        }
    }
}
