/*
 * Loads the last stored search through a load use case and hands it to listeners once it is ready.
 * start registers the use case to run once, and its finish callback caches a snapshot of the
 * search, default origin and previous cities. Listeners that call getLastSearch before that are
 * queued and drained when the load finishes. The queue and the listener callbacks are handled
 * through one callback executor. storeSearch writes a new search through the repository manager,
 * replacing whatever was stored before.
 */
package com.ixnerex.sbox.repository;

import android.support.annotation.Nullable;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.usecase.AbstractSearchLoadUseCase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class AbstractLastSearchStorage<T extends Identifiable> {

    private AbstractSearchLoadUseCase<T> searchLoadUseCase;
    private DefaultUseCaseListener searchLoadUsecaseListener;
    /**
     * Every touch of the pending queue and every listener callback is posted here, apart from the
     * emptiness check in clearLastSearchListenersIfNeeded.
     */
    private Executor callbackExecutor;

    /**
     * Written by the load-finish callback and read inside executor tasks, so volatile makes the
     * new snapshot visible to those tasks; it is never reset, so it stays set even after stop.
     */
    private volatile SearchData<T> loadedSearchData; // If it is not null, it was already loaded
    /**
     * Holds listeners that asked before any load finished; they are dropped without a callback on
     * failure or stop.
     */
    private List<LastSearchLoadListener<T>> pendingLastSearchListeners = new ArrayList<LastSearchLoadListener<T>>();

    private static class SearchData<T extends Identifiable> {

        private T lastSearch;
        private AutocompleteItem defaultOrigin;
        private List<AutocompleteItem> previouslySearchedCities;

        public SearchData(T lastSearch, AutocompleteItem defaultOrigin, List<AutocompleteItem> previouslySearchedCities) {
            this.lastSearch = lastSearch;
            this.defaultOrigin = defaultOrigin;
            this.previouslySearchedCities = previouslySearchedCities;
        }

        public T getLastSearch() {
            return lastSearch;
        }

        public AutocompleteItem getDefaultOrigin() {
            return defaultOrigin;
        }

        public List<AutocompleteItem> getPreviouslySearchedCities() {
            return previouslySearchedCities;
        }
    }

    public interface LastSearchLoadListener<T> {
        void onLastSearchLoaded(@Nullable T lastSearch, @Nullable AutocompleteItem defaultOrigin, @Nullable List<AutocompleteItem> previouslySearchedCities);
    }

    protected AbstractLastSearchStorage(AbstractSearchLoadUseCase<T> searchLoadUseCase) {
        // Uses a UiThreadExecutor for callbacks when none is supplied.
        this(new UiThreadExecutor(), searchLoadUseCase);
    }

    protected AbstractLastSearchStorage(Executor callbackExecutor, AbstractSearchLoadUseCase<T> searchLoadUseCase) {
        this.callbackExecutor = callbackExecutor;
        this.searchLoadUseCase = searchLoadUseCase;
        this.searchLoadUsecaseListener = new EmptyDefaultUseCaseListener() {
            @Override
            public void onFinishUseCase() {
                onLastSearchLoaded();
            }

            @Override
            public void onFinishFailedUseCase(AbstractException exception) {
                super.onFinishFailedUseCase(exception);

                // Queued listeners are dropped and never called back, and loadedSearchData stays
                // null, so later requests queue again until a load succeeds.
                clearLastSearchListenersIfNeeded();
                onLastSearchLoadFailed(exception);
            }
        };
    }

    public void start() {
        UseCaseHelper.registerUseCase(this.searchLoadUseCase, this.searchLoadUsecaseListener, UseCaseTrigger.ONCE);
    }

    public void stop() {
        // Unregisters before clearing, so a load that finishes later no longer reaches this
        // storage.
        UseCaseHelper.unregisterUseCase(this.searchLoadUseCase, this.searchLoadUsecaseListener);

        clearLastSearchListenersIfNeeded();
    }

    public AbstractSearchLoadUseCase<T> getSearchLoadUseCase() {
        return searchLoadUseCase;
    }

    /**
     * If a snapshot exists when the task runs, the listener is called at once with it; otherwise
     * it waits in the queue for onLastSearchLoaded to drain.
     */
    public void getLastSearch(final LastSearchLoadListener<T> listener) {
        this.callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SearchData<T> searchData = AbstractLastSearchStorage.this.loadedSearchData;
                if (searchData != null) {
                    notifyLastSearchLoad(listener, searchData);
                } else {
                    pendingLastSearchListeners.add(listener);
                }
            }
        });
    }

    /**
     * A null search is ignored; anything else runs a use case that overwrites the stored search of
     * the same runtime class.
     */
    public void storeSearch(T search) {
        if (search != null) {
            StoreSearchUseCase<T> storeSearchUseCase = new StoreSearchUseCase<T>(search);
            storeSearchUseCase.addListener(new EmptyDefaultUseCaseListener());
            UseCaseHelper.executeUseCase(storeSearchUseCase);
        }
    }

    protected void onLastSearchLoaded() {
        final SearchData<T> searchData =
                new SearchData<T>(this.searchLoadUseCase.getLastSearch(), this.searchLoadUseCase.getDefaultOrigin(), this.searchLoadUseCase.getPreviouslySearchedCities());
        // The snapshot is published before the drain task is posted, so with an executor that runs
        // tasks in order, a getLastSearch task either sees it or was queued ahead of the drain.
        this.loadedSearchData = searchData;

        this.callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!AbstractLastSearchStorage.this.pendingLastSearchListeners.isEmpty()) {
                    // Each waiting listener gets the same snapshot, and the queue is then emptied
                    // so none is called twice.
                    for (LastSearchLoadListener<T> listener : AbstractLastSearchStorage.this.pendingLastSearchListeners) {
                        notifyLastSearchLoad(listener, searchData);
                    }

                    AbstractLastSearchStorage.this.pendingLastSearchListeners.clear();
                }
            }
        });
    }

    /**
     * Subclasses may override this to react to a failed load.
     */
    protected void onLastSearchLoadFailed(AbstractException exception) {
        // Default empty implementation
    }

    private void clearLastSearchListenersIfNeeded() {
        // The emptiness check runs on the caller's thread; only the clear itself is posted to the
        // executor.
        if (!this.pendingLastSearchListeners.isEmpty()) {
            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AbstractLastSearchStorage.this.pendingLastSearchListeners.clear();
                }
            });
        }
    }

    private void notifyLastSearchLoad(LastSearchLoadListener<T> listener, SearchData<T> loadedSearchData) {
        listener.onLastSearchLoaded(loadedSearchData.getLastSearch(), loadedSearchData.getDefaultOrigin(), loadedSearchData.getPreviouslySearchedCities());
    }

    private static class StoreSearchUseCase<T extends Identifiable> extends AbstractUseCase {

        private T search;

        protected StoreSearchUseCase(T search) {
            super();
            this.search = search;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void doExecute() {
            // The repository is looked up by the search's runtime class, so
            // SboxRepositoryManager.init must have run first, and each class needs its own
            // registered repository.
            Repository<T> searchRepository = (Repository<T>) SboxRepositoryManager.get().getRepositoryInstance(search.getClass());
            List<T> searches = Lists.newArrayList();
            searches.add(search);
            // Replacing all items with a one-element list keeps only the newest search.
            searchRepository.replaceAll(searches);
        }
    }
}
