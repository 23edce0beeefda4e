/*
 * Loads what a search box needs before it opens: the last saved search of the subclass's chosen
 * class, a default origin city, and the recently searched cities from the shopping module.
 * doExecute runs these steps in a fixed order and keeps each result in a field for the getters to
 * read. The default origin is loaded only when there is no saved search and the flag has been set
 * through setLoadDefaultOriginEnabled before execution. Subclasses change the behaviour by
 * overriding loadLastSearch and loadDefaultOrigin, and the current configuration is fetched once
 * and then cached.
 */
package com.ixnerex.sbox.usecase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.repository.SboxRepositoryManager;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.api.domain.search.ICitySearch;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearchLoadUseCase<T extends Identifiable> extends AbstractUseCase {

    private static final long serialVersionUID = 6035449541470146225L;

    private T lastSearch;
    private List<AutocompleteItem> previouslySearchedCities;
    private AutocompleteItem defaultOrigin;
    private boolean loadDefaultOriginEnabled;
    private ProductType productType;

    private CurrentConfiguration currentConfiguration;

    protected AbstractSearchLoadUseCase(ProductType productType) {
        this.productType = productType;
    }

    @Override
    protected final void doExecute() {
        // Reset first so that a rerun which finds a saved search does not keep the origin from an
        // earlier run.
        defaultOrigin = null;

        lastSearch = loadLastSearch();

        // The origin is only a fallback: once a saved search exists, defaultOrigin stays null even
        // when the flag is on.
        if (lastSearch == null && loadDefaultOriginEnabled) {
            defaultOrigin = loadDefaultOrigin();
        }

        // This is null when the shopping module is unavailable; otherwise it is a list, which may
        // be empty.
        previouslySearchedCities = loadLatestCities();
    }

    @Nullable
    @WorkerThread
    protected T loadLastSearch() {
        // The repository is selected by getSearchClass, so each subclass reads only its own kind
        // of stored search.
        return getRepositoryManager().getRepositoryInstance(getSearchClass()).getUniqueInstance();
    }

    @Nullable
    @WorkerThread
    protected AutocompleteItem loadDefaultOrigin() {
        return getDefaultCity(productType);
    }

    protected final void setLoadDefaultOriginEnabled(boolean loadDefaultOriginEnabled) {
        this.loadDefaultOriginEnabled = loadDefaultOriginEnabled;
    }

    @NonNull
    protected abstract Class<? extends T> getSearchClass();

    @Nullable
    public T getLastSearch() {
        return lastSearch;
    }

    @Nullable
    public List<AutocompleteItem> getPreviouslySearchedCities() {
        return previouslySearchedCities;
    }

    @Nullable
    public AutocompleteItem getDefaultOrigin() {
        return defaultOrigin;
    }

    protected final CurrentConfiguration getCurrentConfiguration(){
        // Loaded on first use and then reused, so later calls in the same instance see the same
        // configuration object.
        if (currentConfiguration == null) {
            currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
        }
        return currentConfiguration;
    }

    @Nullable
    protected AutocompleteItem getDefaultCity(ProductType productType) {

        // When the configuration has no default city for this product, the method returns null.
        ICity defaultCity = getCurrentConfiguration().getDefaultCity(productType);
        if (defaultCity != null) {
            return AutocompleteItem.createCityAutocomplete(defaultCity);
        }

        return null;
    }

    protected RepositoryManager getRepositoryManager() {
        return SboxRepositoryManager.get();
    }

    private List<AutocompleteItem> loadLatestCities() {
        // Null and empty mean different things here: null means the shopping module is absent, and
        // empty means no cities were returned.
        return ShoppingApi.isAvailable() ? buildPreviouslySearchedCities(ShoppingApi.get().getLatestSearchedCities()) : null;
    }

    private List<AutocompleteItem> buildPreviouslySearchedCities(final List<? extends ICitySearch> cities) {
        List<AutocompleteItem> previouslySearchedCities = new ArrayList<>();
        // A null list of cities becomes an empty list rather than null.
        if (cities != null) {
            for (ICitySearch city : cities) {
                AutocompleteItem cityAC = AutocompleteItem.createCitySearchAutocomplete(city);
                previouslySearchedCities.add(cityAC);
            }
        }
        return previouslySearchedCities;
    }
}
