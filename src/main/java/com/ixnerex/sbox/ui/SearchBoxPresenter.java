/*
 * Base presenter for a search form. It reloads the user's last search from storage, and on submit
 * it either stores the search and opens the results, or reports validation errors. It registers
 * itself with its view when constructed. Start and stop follow the fragment's resume and pause
 * calls and forward to the storage. Subclasses provide validation, URL building, the initial-state
 * check and how a search is written to storage.
 */
package com.ixnerex.sbox.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;

public abstract class SearchBoxPresenter<T extends Identifiable, V extends SearchBoxContract.View> implements
        SearchBoxContract.Presenter, AbstractLastSearchStorage.LastSearchLoadListener<T> {

    protected final V view;
    protected final ProductType productType;
    private final AbstractLastSearchStorage<T> lastSearchStorage;

    public SearchBoxPresenter(@NonNull ProductType productType, @NonNull V view, @NonNull AbstractLastSearchStorage<T> lastSearchStorage) {
        this.view = view;
        this.productType = productType;
        this.lastSearchStorage = lastSearchStorage;
        // Passing this out of the constructor means the view holds the presenter before any
        // subclass constructor body has run.
        view.setPresenter(this);
    }

    @Override
    @CallSuper
    public void start() {
        // The saved search is only requested when the subclass reports an initial state. This
        // presenter is the load listener that receives the result.
        if (shouldLoadFromStorage()) {
            lastSearchStorage.getLastSearch(this);
        }
        lastSearchStorage.start();
    }

    @Override
    @CallSuper
    public void stop() {
        lastSearchStorage.stop();
    }


    @Override
    public final void goToSearch() {
        // On success the search is stored before navigating, so the storage holds it when the form
        // is shown again. On failure nothing is stored and the form stays open.
        if (validate()) {
            storeSearch(lastSearchStorage);
            openSearch();
        } else {
            showErrors();
            trackErrors();
        }
    }

    /**
     * The analytics event is sent with the same URL the view then opens.
     */
    protected void openSearch() {
        String url = buildSearchUrl();
        SboxAppModule.get().getAnalyticsSender().trackSearchSelected(productType, url);
        view.startActivity(url);
    }

    protected CurrentConfiguration getCurrentConfiguration() {
        return CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
    }

    protected boolean shouldLoadFromStorage() {
        return hasInitialState();
    }

    /**
     * Empty by default, so an invalid search does nothing visible unless a subclass overrides this
     * hook or showErrors.
     */
    protected void trackErrors() {

    }

    protected void showErrors() {
    }

    protected boolean isFlagSet(int property, int flag) {
        return (property & flag) == flag;
    }

    protected abstract boolean validate();

    protected abstract String buildSearchUrl();

    protected abstract boolean hasInitialState();

    protected abstract void storeSearch(@NonNull AbstractLastSearchStorage<T> searchStorage);

}
