package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;

/**
 * Does for a fragment what every fragment does: track its start, run its use cases with its
 * lifecycle and hand their failures to the exception handler. The application creates one per
 * fragment (AbstractApplication.createFragmentHelper).
 */
public class FragmentHelper {

    /**
     * When onResumeUseCase runs the use case: never (MANUAL), the first time (ONCE) or every time
     * (ALWAYS).
     */
    public enum UseCaseTrigger {
        MANUAL, ONCE, ALWAYS
    }

    private final Fragment fragment;

    public FragmentHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    private FragmentIf getFragmentIf() {
        return (FragmentIf) fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
        FragmentIf fragmentIf = getFragmentIf();
        if (fragmentIf.shouldTrackOnFragmentStart()) {
            AbstractApplication.get().getAnalyticsSender().onFragmentStart(fragmentIf.getScreenViewName(), fragmentIf.getTrackingParameters());
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onBeforeSetContentView() {
    }

    public void onStartUseCase() {
        getFragmentIf().showLoadingOnUIThread();
    }

    public void onUpdateUseCase() {
    }

    public void onFinishUseCase() {
        getFragmentIf().dismissLoadingOnUIThread();
    }

    /**
     * Hides the loading and hands the failure on, which the exception handler shows.
     */
    public void onFinishFailedUseCase(AbstractException abstractException) {
        FragmentIf fragmentIf = getFragmentIf();
        fragmentIf.dismissLoadingOnUIThread();
        if (!fragmentIf.goBackOnError(abstractException)) {
            DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
        }
        throw abstractException;
    }

    public <E> E getArgument(String key) {
        return getArgument(key, null);
    }

    @SuppressWarnings("unchecked")
    public <E> E getArgument(String key, E defaultValue) {
        Bundle arguments = fragment.getArguments();
        E value = arguments != null ? (E) arguments.get(key) : null;
        return value != null ? value : defaultValue;
    }

    public void executeOnUIThread(Runnable runnable) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new SafeExecuteWrapperRunnable(fragment, runnable));
        }
    }

    public void onResumeUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener) {
        onResumeUseCase(useCase, listener, UseCaseTrigger.MANUAL);
    }

    /**
     * Listens to the use case again, runs it as the trigger says and hands over an outcome the
     * fragment missed while paused.
     */
    public void onResumeUseCase(final DefaultAbstractUseCase useCase, final DefaultUseCaseListener listener, UseCaseTrigger useCaseTrigger) {
        if (useCase == null) {
            return;
        }
        useCase.addListener(listener);
        if (useCase.isNotInvoked() && useCaseTrigger != UseCaseTrigger.MANUAL) {
            useCase.markAsInProgress();
            ExecutorUtils.execute(useCase);
        } else if (useCaseTrigger == UseCaseTrigger.ALWAYS && !useCase.isInProgress()) {
            useCase.markAsInProgress();
            ExecutorUtils.execute(useCase);
        } else {
            useCase.notifyToListener(listener);
        }
    }

    public void onPauseUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener) {
        if (useCase != null) {
            useCase.removeListener(listener);
        }
    }
}
