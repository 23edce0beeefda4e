/*
 * Drives a LoadingLayout that is found in the fragment's view by id. show and dismiss look the
 * layout up on every call and hand the fragment to it. The stored flag is applied before each
 * show, and the setter both updates it and pushes it to the layout at once. findView must return a
 * LoadingLayout, since the result is cast and used directly.
 */
package com.ixnerex.commons.loading;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;

public class NonBlockingLoading implements FragmentLoading {

    /**
     * Starts true, so a show before any setter call puts the layout into its loading state.
     */
    private Boolean isNonBlockingLoadingDisplayedByDefault = true;

    @Override
    public void onViewCreated(FragmentIf fragment) {
        //do nothing
    }

    @Override
    public void show(FragmentIf fragment) {
        LoadingLayout loadingLayout = (LoadingLayout) fragment.findView(getLoadingLayoutId());
        loadingLayout.setLoading(isNonBlockingLoadingDisplayedByDefault);
        loadingLayout.showLoading(fragment);
    }

    /**
     * All three lookups go through this, so a subclass can override it to target a different
     * layout id.
     */
    protected int getLoadingLayoutId() {
        return R.id.loadingLayout;
    }

    @Override
    public void dismiss(FragmentIf fragment) {
        LoadingLayout loadingLayout = (LoadingLayout) fragment.findView(getLoadingLayoutId());
        loadingLayout.dismissLoading(fragment);
    }

    /**
     * Sets whether the loading is displayed by default and applies it to the fragment's loading layout. By default is
     * loading.
     */
    public void setIsNonBlockingLoadingDisplayedByDefault(Boolean isNonBlockingLoadingDisplayedByDefault,
            FragmentIf fragment) {
        LoadingLayout loadingLayout = (LoadingLayout) fragment.findView(getLoadingLayoutId());
        this.isNonBlockingLoadingDisplayedByDefault = isNonBlockingLoadingDisplayedByDefault;
        loadingLayout.setLoading(isNonBlockingLoadingDisplayedByDefault);
    }

}
