package com.ixnerex.commons.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.DefaultUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.ErrorCode;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.commons.loading.LoadingDialogBuilder;

import java.util.List;
import java.util.Map;

/**
 * Base of the app's fragments. It inflates getContentFragmentLayout (inside getBaseFragmentLayout
 * when there is one), adds getMenuResourceId to the options menu, and listens to use cases: the
 * loading and errors go to the activity, through its FragmentIf.
 */
public abstract class AbstractFragment extends Fragment implements FragmentIf, DefaultUseCaseListener {

    private FragmentHelper fragmentHelper;
    private FragmentLoading loading;

    protected FragmentIf getFragmentIf() {
        return (FragmentIf) getActivity();
    }

    protected ActivityIf getActivityIf() {
        return (ActivityIf) getActivity();
    }

    public FragmentHelper getFragmentHelper() {
        return fragmentHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHelper = AbstractApplication.get().createFragmentHelper(this);
        fragmentHelper.onCreate(savedInstanceState);
        setHasOptionsMenu(shouldUseAppBarActivity() && getMenuResourceId() != null);
    }

    /**
     * @return the layout of the fragment's content, or null to build the view in onCreateView
     */
    public Integer getContentFragmentLayout() {
        return null;
    }

    /**
     * @return a layout that wraps the content (in the view with id fragmentContainer), or null
     */
    public Integer getBaseFragmentLayout() {
        return null;
    }

    /**
     * Removes the child of this fragment's fragment manager that was added with the class's simple
     * name as tag.
     *
     * @return whether there was one to remove
     */
    public boolean removeFragment(Class<? extends Fragment> fragmentClass) {
        Fragment fragment = getFragmentManager() != null ? getFragmentManager().findFragmentByTag(fragmentClass.getSimpleName()) : null;
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
            return true;
        }
        return false;
    }

    /**
     * @return whether this fragment's menu items go to its activity's app bar (the default)
     */
    public boolean shouldUseAppBarActivity() {
        return true;
    }

    public boolean shouldHideAppBar() {
        return false;
    }

    /**
     * @return the app bar (the Toolbar with id appBar) that this fragment's items go to: its activity's, or the one in
     *         its own view when {@link #shouldUseAppBarActivity()} is false
     */
    public Toolbar getAppBar() {
        View parent = shouldUseAppBarActivity() ? getActivity().getWindow().getDecorView() : getView();
        return parent.findViewById(R.id.appBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Integer contentLayout = getContentFragmentLayout();
        if (contentLayout == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        Integer baseLayout = getBaseFragmentLayout();
        if (baseLayout == null) {
            return inflater.inflate(contentLayout, container, false);
        }
        View baseView = inflater.inflate(baseLayout, container, false);
        ViewGroup contentContainer = (ViewGroup) baseView.findViewById(com.ixnerex.android.commons.R.id.fragmentContainer);
        inflater.inflate(contentLayout, contentContainer != null ? contentContainer : (ViewGroup) baseView, true);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentHelper.onViewCreated(view, savedInstanceState);
        loading = getDefaultLoading();
        if (loading != null) {
            loading.onViewCreated(this);
        }
    }

    /**
     * Called by the fragment's activity when it receives a new intent (the activity forwards it);
     * the intent is already the activity's one. Subclasses read their new extras here.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * @return the loading shown inside this fragment's view, or null to show the activity's loading
     */
    public FragmentLoading getDefaultLoading() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentHelper.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentHelper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentHelper.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentHelper.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentHelper.onDestroy();
    }

    @Override
    public Integer getMenuResourceId() {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        onCreateAppBarOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Adds this fragment's items (getMenuResourceId) to the app bar menu; subclasses add or set up
     * more items after calling it.
     */
    public void onCreateAppBarOptionsMenu(Menu menu, MenuInflater inflater) {
        Integer menuResourceId = getMenuResourceId();
        if (menuResourceId != null) {
            inflater.inflate(menuResourceId, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        onPrepareAppBarOptionsMenu(menu);
    }

    /**
     * Called each time the app bar menu is about to show, to update this fragment's items
     * (visibility, titles); none by default.
     */
    public void onPrepareAppBarOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findView(int id) {
        return (V) getView().findViewById(id);
    }

    @Override
    public View inflate(int layoutResId) {
        return getFragmentIf().inflate(layoutResId);
    }

    @Override
    public void executeOnUIThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new SafeExecuteWrapperRunnable(this, runnable));
        }
    }

    @Override
    public <E> E getExtra(String extraKey) {
        FragmentIf fragmentIf = getFragmentIf();
        return fragmentIf != null ? fragmentIf.<E>getExtra(extraKey) : null;
    }

    @Override
    public <E> E getArgument(String key) {
        return fragmentHelper.getArgument(key);
    }

    @Override
    public <E> E getArgument(String key, E defaultValue) {
        return fragmentHelper.getArgument(key, defaultValue);
    }

    @Override
    public void showLoading() {
        if (loading != null) {
            loading.show(this);
        } else {
            getFragmentIf().showLoading();
        }
    }

    @Override
    public void showLoading(LoadingDialogBuilder loadingDialogBuilder) {
        getFragmentIf().showLoading(loadingDialogBuilder);
    }

    @Override
    public void showLoadingOnUIThread() {
        FragmentIf fragmentIf = getFragmentIf();
        if (loading != null) {
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        } else if (fragmentIf != null) {
            fragmentIf.showLoadingOnUIThread();
        }
    }

    @Override
    public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder) {
        FragmentIf fragmentIf = getFragmentIf();
        if (fragmentIf != null) {
            fragmentIf.showLoadingOnUIThread(loadingDialogBuilder);
        }
    }

    @Override
    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss(this);
        } else {
            getFragmentIf().dismissLoading();
        }
    }

    @Override
    public void dismissLoadingOnUIThread() {
        FragmentIf fragmentIf = getFragmentIf();
        if (loading != null) {
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        } else if (fragmentIf != null) {
            fragmentIf.dismissLoadingOnUIThread();
        }
    }

    @Override
    public void executeUseCase(DefaultUseCase<?> useCase) {
        getFragmentIf().executeUseCase(useCase);
    }

    public void onResumeUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener) {
        fragmentHelper.onResumeUseCase(useCase, listener);
    }

    public void onResumeUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener, FragmentHelper.UseCaseTrigger useCaseTrigger) {
        fragmentHelper.onResumeUseCase(useCase, listener, useCaseTrigger);
    }

    public void onPauseUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener) {
        fragmentHelper.onPauseUseCase(useCase, listener);
    }

    @Override
    public void onStartUseCase() {
        fragmentHelper.onStartUseCase();
    }

    @Override
    public void onUpdateUseCase() {
        fragmentHelper.onUpdateUseCase();
    }

    @Override
    public void onFinishUseCase() {
        fragmentHelper.onFinishUseCase();
    }

    @Override
    public void onFinishFailedUseCase(com.ixnerex.commons.java.exception.AbstractException abstractException) {
        onFinishFailedUseCase((AbstractException) abstractException);
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        fragmentHelper.onFinishFailedUseCase(abstractException);
    }

    @Override
    public Boolean goBackOnError(AbstractException abstractException) {
        if (abstractException instanceof com.ixnerex.commons.java.exception.AbstractException) {
            return goBackOnError((com.ixnerex.commons.java.exception.AbstractException) abstractException);
        }
        return getFragmentIf().goBackOnError(abstractException);
    }

    /**
     * Same as {@link #goBackOnError(AbstractException)} for the exceptions of the newer generation;
     * subclasses may override either.
     */
    public Boolean goBackOnError(com.ixnerex.commons.java.exception.AbstractException abstractException) {
        return getFragmentIf().goBackOnError(abstractException);
    }

    @Override
    public List<ErrorCode> getNotGoBackErrorCodes() {
        return null;
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return false;
    }

    @Override
    public Map<String, String> getTrackingParameters() {
        return null;
    }

    @Override
    public String getScreenViewName() {
        return getClass().getSimpleName();
    }

    @Override
    public Long getLocationFrequency() {
        return null;
    }
}
