/*
 * Coordinates wish-list operations for flight results on behalf of a fragment. Adding and removing
 * an itinerary run as authenticated use cases on a shared executor, while status checks run on a
 * private single-thread pool so queued ones can be dropped. Each use case gets an inner listener
 * that records itself in one of two active lists, moves its callbacks to the UI thread and
 * forwards outcomes to the single OnFlightWishListChangeListener. The host must forward onResume,
 * onPause, save and restore calls. onResume loads the current user, and that result feeds
 * onUserUpdated, which retries a use case that hit an authorization error after login, or clears
 * everything when the user changes.
 */
package com.ixnerex.flights.usecase.wishlist;

import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.concurrent.NormalPriorityThreadFactory;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.usecase.LoadCurrentUserUseCase;
import com.ixnerex.shopping.exception.ShoppingErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;

public class FlightWishListUseCaseManager {

    private static final Logger LOGGER = LoggerUtils.getLogger(FlightWishListUseCaseManager.class);

    /**
     * Bundle key under which onSaveInstanceState stores the list of add/remove use case bundles
     * and onRestoreInstanceState reads it back.
     */
    public static final String RESTORABLE_USECASES = "restorableUseCases";

    /**
     * Last user id accepted by onUserUpdated. It is null until the current user has loaded, and
     * also after a failed load. Each new id is compared with it to tell login, logout and a user
     * switch apart.
     */
    private String userId = null;

    /**
     * Created lazily by getCancelableUseCaseExecutor, then shut down and set to null in onPause,
     * so each resume cycle gets a fresh pool.
     */
    private ExecutorService cancelableUseCaseExecutor;

    private LoadCurrentUserUseCase loadCurrentUserUseCase;

    /**
     * Listeners of add and remove use cases. Entries leave on finish, on a non-claiming failure,
     * or all at once in invalidateForUserChange. They stay across onPause so onUserUpdated can
     * register them again.
     */
    private List<AbstractInnerUserCaseListener<?>> activeUseCaseListeners = new ArrayList<AbstractInnerUserCaseListener<?>>();
    /**
     * Listeners of status-check use cases. Only CheckWishListStatusUserCaseListener instances end
     * up here, which notifyGetItemWishListStatusCanceled relies on when it casts.
     */
    private List<AbstractInnerUserCaseListener<?>> activeCancelableUseCaseListeners = new ArrayList<AbstractInnerUserCaseListener<?>>();

    /**
     * Holds the one listener whose use case failed with an authorization error and opened the
     * login screen. It is volatile and claimed under the manager's lock because failures arrive on
     * worker threads.
     */
    private volatile AbstractInnerUserCaseListener<?> authorizationErrorRetryUserCaseListener;
    /**
     * Restored use cases waiting for onResume to execute them; null until onRestoreInstanceState
     * runs.
     */
    private List<AbstractInnerUserCaseListener<?>> pendingActiveUseCaseListeners;

    private AbstractFragment fragment;

    private OnFlightWishListChangeListener onFlightWishListChangeListener;

    private CurrentConfiguration currentConfiguration;

    private FlightSearchBase flightSearchBase;

    /**
     * The fragment is used for UI-thread hops and for launching login, the configuration for
     * login, and the flight search is attached to every add.
     */
    public FlightWishListUseCaseManager(AbstractFragment fragment, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase) {
        this.fragment = fragment;
        this.currentConfiguration = currentConfiguration;
        this.flightSearchBase = flightSearchBase;
        this.loadCurrentUserUseCase = new LoadCurrentUserUseCase();
    }

    /**
     * Lets the host point callbacks at a recreated fragment. Every UI-thread hop and the login
     * launch use whichever fragment is set at that moment.
     */
    public void setFragment(AbstractFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Writes nothing when no add/remove use case is active, so onRestoreInstanceState then reads a
     * null list and restores nothing.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (!activeUseCaseListeners.isEmpty()) {
            ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
            for (AbstractInnerUserCaseListener<?> activeUseCaseListener : activeUseCaseListeners) {
                // Only entries whose use case is an AddOrRemoveFlightFromWishListUseCase are saved;
                // others are dropped.
                if (activeUseCaseListener.getUseCase() instanceof AddOrRemoveFlightFromWishListUseCase) {
                    AddOrRemoveFlightFromWishListUseCase addOrRemoveFlightFromWishListUseCase = (AddOrRemoveFlightFromWishListUseCase) activeUseCaseListener.getUseCase();
                    Bundle bundle = new Bundle();
                    addOrRemoveFlightFromWishListUseCase.onSaveInstanceState(bundle);
                    bundleList.add(bundle);
                }
            }
            outState.putSerializable(RESTORABLE_USECASES,bundleList);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaced on every restore, so pending entries from an earlier restore that onResume has
        // not yet run are discarded.
        pendingActiveUseCaseListeners = new ArrayList<FlightWishListUseCaseManager.AbstractInnerUserCaseListener<?>>();
        @SuppressWarnings("unchecked")
        ArrayList<Bundle> bundleList = (ArrayList<Bundle>) savedInstanceState.getSerializable(RESTORABLE_USECASES);
        // Restored entries are ignored when use cases are already active in this instance, so the
        // same operation is not started twice.
        if (bundleList != null && activeUseCaseListeners.isEmpty()) {
            for (Bundle bundle : bundleList) {
                AbstractWrapperUseCase<AddOrRemoveFlightFromWishListUseCase> addOrRemoveFlightFromWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrRemoveFlightFromWishListUseCase());
                addOrRemoveFlightFromWishListUseCase.unwrapUseCase().onRestoreInstanceState(bundle);
                // Each bundle is rebuilt as an add operation: the wish-listed flag is forced to
                // false after restoring, and the use case is bound to the current flight search
                // and an AddToWishListUserCaseListener.
                addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setIsItemWishListed(false);
                addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setFlightSearch(flightSearchBase);
                pendingActiveUseCaseListeners.add(new AddToWishListUserCaseListener(addOrRemoveFlightFromWishListUseCase.unwrapUseCase()));
            }
        }
    }

    public void onResume() {
        // The ALWAYS trigger reloads the current user on every resume. Its listener passes the
        // result to onUserUpdated on the UI thread, which also re-registers the active listeners
        // that onPause detached.
        UseCaseHelper.registerUseCase(loadCurrentUserUseCase, loadCurrentUserUseCaseListener, UseCaseTrigger.ALWAYS);
        if (pendingActiveUseCaseListeners != null && !pendingActiveUseCaseListeners.isEmpty()) {
            for (AbstractInnerUserCaseListener<?> abstractInnerUserCaseListener : pendingActiveUseCaseListeners) {
                // executeUseCase adds each entry to activeUseCaseListeners, so the pending list
                // can be cleared afterwards.
                executeUseCase(abstractInnerUserCaseListener.getUseCase(), abstractInnerUserCaseListener);
            }
            pendingActiveUseCaseListeners.clear();
        }
    }

    public void onPause() {
        UseCaseHelper.unregisterUseCase(loadCurrentUserUseCase, loadCurrentUserUseCaseListener);
        // Active add/remove listeners are detached but kept in their list, so onUserUpdated can
        // attach them again after the next user load.
        unregisterUseCases(activeUseCaseListeners);
        // Status checks are cancelled rather than kept. The pool is then shut down so its thread
        // ends, and the next check creates a new pool.
        cancelCancelableUseCases();
        if (cancelableUseCaseExecutor != null) {
            cancelableUseCaseExecutor.shutdown();
            cancelableUseCaseExecutor = null;
        }
    }

    /**
     * Examples: previous null and new logged-in id u1 take the first branch and run any pending
     * retry, as does u1 followed by u1. Previous u1 with new u2, or previous u1 with an anonymous
     * new id, take the second branch and invalidate. Previous null with new null invalidates only
     * when a retry is pending.
     */
    public void onUserUpdated(String newUserId) {
        String previousUserId = userId;
        if (isLoggedUserId(newUserId) && (newUserId.equals(previousUserId) || !isLoggedUserId(previousUserId))) {
            // login of current user or login from an anonymous user
            if (authorizationErrorRetryUserCaseListener != null) {
                // retry the use case because of authorization error
                setStartLoginForAuthorizationErrorEnabled(activeUseCaseListeners, false);
                // By here login-on-authorization-error is off for every active listener, so a
                // second authorization failure of the retried use case reports failure instead of
                // opening login again. The listener is still listed because the claiming path
                // returned without removing it.
                ExecutorUtils.execute(authorizationErrorRetryUserCaseListener.getUseCase());
                authorizationErrorRetryUserCaseListener = null;
            }
        } else if ((isLoggedUserId(previousUserId) && !previousUserId.equals(newUserId)) || (!isLoggedUserId(newUserId) && authorizationErrorRetryUserCaseListener != null)) {
            // logout of current user or from one user to another
            invalidateForUserChange();
        }

        // The change listener hears of an id only when it differs from the one stored before this
        // call.
        if (!StringUtils.equal(previousUserId, newUserId)) {
            userId = newUserId;
            notifyUserUpdated(userId);
        }

        // Runs for every user load, including after each onResume. It reattaches, with the MANUAL
        // trigger, every listener left in the active list so their results reach this manager
        // again; after an invalidation the list is empty.
        registerUseCases(activeUseCaseListeners);
    }

    /**
     * Only later addToWishList calls pick up the new search. Pending status checks belong to the
     * previous results and are cancelled.
     */
    public void onReSearch(FlightSearchBase flightSearchBase) {
        this.flightSearchBase = flightSearchBase;
        cancelCancelableUseCases();
    }

    /**
     * wishListId becomes the use case's item id, and the wish-listed flag is set to false, which
     * marks an add. On success, the callback reports that item id together with the wishListItemId
     * the use case supplies.
     */
    public void addToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId) {
        AbstractWrapperUseCase<AddOrRemoveFlightFromWishListUseCase> addOrRemoveFlightFromWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrRemoveFlightFromWishListUseCase());
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setItineraryId(itineraryId);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setOutboundChoice(outboundChoice);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setInboundChoice(inboundChoice);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setIsItemWishListed(false);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setItemId(wishListId);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setFlightSearch(this.flightSearchBase);
        executeUseCase(addOrRemoveFlightFromWishListUseCase,new AddToWishListUserCaseListener(addOrRemoveFlightFromWishListUseCase.unwrapUseCase()));
    }

    /**
     * Same use case as addToWishList, but with the wish-listed flag set to true, which marks a
     * removal. It targets the wish-list item id and is given no flight search.
     */
    public void deleteFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListItemId) {
        AbstractWrapperUseCase<AddOrRemoveFlightFromWishListUseCase> addOrRemoveFlightFromWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrRemoveFlightFromWishListUseCase());
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setItineraryId(itineraryId);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setOutboundChoice(outboundChoice);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setInboundChoice(inboundChoice);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setIsItemWishListed(true);
        addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setWishListItemId(wishListItemId);
        executeUseCase(addOrRemoveFlightFromWishListUseCase,new DeleteFromWishListUserCaseListener(addOrRemoveFlightFromWishListUseCase.unwrapUseCase()));
    }

    /**
     * Status checks go through the cancellable path, so onReSearch, onPause or a user change can
     * drop them before they run.
     */
    public void checkWishListStatus(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId) {
        AbstractWrapperUseCase<CheckStatusFlightWishListUseCase> checkStatusFlightWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new CheckStatusFlightWishListUseCase());
        checkStatusFlightWishListUseCase.unwrapUseCase().setItineraryId(itineraryId);
        checkStatusFlightWishListUseCase.unwrapUseCase().setWishListId(wishListId);
        checkStatusFlightWishListUseCase.unwrapUseCase().setOutboundChoice(outboundChoice);
        checkStatusFlightWishListUseCase.unwrapUseCase().setInboundChoice(inboundChoice);
        executeCancelableUseCase(checkStatusFlightWishListUseCase,new CheckWishListStatusUserCaseListener(checkStatusFlightWishListUseCase.unwrapUseCase()));
    }

    /**
     * Reports the known user at once, so a listener set after the user loaded still learns it.
     * With a null id, the listener is told the user is not logged in.
     */
    public void setOnFlightWishListChangeListener(OnFlightWishListChangeListener onFlightWishListChangeListener) {
        this.onFlightWishListChangeListener = onFlightWishListChangeListener;
        notifyUserUpdated(userId);
    }

    /**
     * Bridges the user load to onUserUpdated on the UI thread. A failed load is passed on as a
     * null id, which counts as not logged in.
     */
    private DefaultUseCaseListener loadCurrentUserUseCaseListener = new EmptyDefaultUseCaseListener() {

        @Override
        public void onFinishUseCase() {
            // On success, the id comes from the user the load produced.
            notifyUserUpdatedUiThread(loadCurrentUserUseCase.getUser().getId());
        }

        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            notifyUserUpdatedUiThread(null);
            super.onFinishFailedUseCase(abstractException);
        }

        private void notifyUserUpdatedUiThread(final String userId) {
            fragment.executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    onUserUpdated(userId);
                }

            });
        }

    };

    /**
     * Receives the outcome of each operation, identified by itinerary id and outbound/inbound
     * choices, plus user changes and invalidation. Use-case start, finish and failure callbacks
     * arrive through the fragment's UI thread.
     */
    public static interface OnFlightWishListChangeListener {

        public void onStartItemAddToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice);

        public void onItemAddedToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId, String wishListItemId);

        public void onItemAddToWishListFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId);

        public void onStartItemRemoveFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice);

        public void onItemRemovedFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice);

        public void onItemRemoveFromWishListFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice);

        public void onGetItemWishListStatusCompleted(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId, String wishListItemId);

        public void onGetItemWishListStatusFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId);

        public void onGetItemWishListStatusCanceled(String itineraryId, Integer outboundChoice, Integer inboundChoice);

        public void onUserUpdated(String userId, boolean loggedUser);

        public void invalidateForUserChange();

    }

    /**
     * Null and anonymous ids both count as not logged in.
     */
    private boolean isLoggedUserId(String userId) {
        return userId != null && !AccountApi.get().getDespegarUserManager().isAnonymousUser(userId);
    }

    private void notifyUserUpdated(String userId) {
        if (onFlightWishListChangeListener != null) {
            onFlightWishListChangeListener.onUserUpdated(userId, isLoggedUserId(userId));
        }
    }

    private void notifyInvalidateForUserChange() {
        if (onFlightWishListChangeListener != null) {
            onFlightWishListChangeListener.invalidateForUserChange();
        }
    }

    /**
     * Casts every entry to a status-check use case, so it must only receive
     * activeCancelableUseCaseListeners.
     */
    private void notifyGetItemWishListStatusCanceled(List<AbstractInnerUserCaseListener<?>> useCaseListeners) {
        if (onFlightWishListChangeListener != null) {
            for (AbstractInnerUserCaseListener<?> useCasesListener : useCaseListeners) {
                CheckStatusFlightWishListUseCase useCase = (CheckStatusFlightWishListUseCase) useCasesListener.getUseCase();
                onFlightWishListChangeListener.onGetItemWishListStatusCanceled(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
            }
        }
    }

    /**
     * Active add/remove operations are dropped without any failure callback, while status checks
     * produce cancel callbacks. The change listener hears invalidateForUserChange last.
     */
    private void invalidateForUserChange() {
        unregisterUseCases(activeUseCaseListeners);
        activeUseCaseListeners.clear();

        cancelCancelableUseCases();
        authorizationErrorRetryUserCaseListener = null;
        notifyInvalidateForUserChange();
    }

    /**
     * The listener is attached and tracked before the task starts, so its start callback cannot be
     * missed and the lifecycle methods can reach it.
     */
    private void executeUseCase(DefaultAbstractUseCase useCase, AbstractInnerUserCaseListener<?> listener) {
        useCase.addListener(listener);
        activeUseCaseListeners.add(listener);
        ExecutorUtils.execute(useCase);
    }

    /**
     * The listener's type parameter limits the cancellable list to status-check listeners.
     */
    private void executeCancelableUseCase(DefaultAbstractUseCase useCase, AbstractInnerUserCaseListener<CheckStatusFlightWishListUseCase> listener) {
        useCase.addListener(listener);
        activeCancelableUseCaseListeners.add(listener);
        getCancelableUseCaseExecutor().execute(useCase);
    }

    /**
     * Executors.newFixedThreadPool returns a ThreadPoolExecutor, which lets
     * cancelCancelableUseCases remove queued checks. With one thread, checks run one at a time in
     * submission order.
     */
    private ExecutorService getCancelableUseCaseExecutor() {
        if (cancelableUseCaseExecutor == null) {
            cancelableUseCaseExecutor = Executors.newFixedThreadPool(1, new NormalPriorityThreadFactory());
        }
        return cancelableUseCaseExecutor;
    }

    /**
     * Listeners are unregistered before the queue is trimmed, because ThreadPoolExecutor.remove
     * drops only tasks still waiting, not one already running. Every listed check is then reported
     * as canceled and the list is cleared.
     */
    private void cancelCancelableUseCases() {
        if (!activeCancelableUseCaseListeners.isEmpty()) {
            unregisterUseCases(activeCancelableUseCaseListeners);
            if (cancelableUseCaseExecutor instanceof ThreadPoolExecutor) {
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) cancelableUseCaseExecutor;
                for (AbstractInnerUserCaseListener<?> userCaseListener : activeCancelableUseCaseListeners) {
                    DefaultAbstractUseCase useCase = userCaseListener.getUseCase();
                    threadPoolExecutor.remove(useCase);
                }
            } else {
                LOGGER.debug("WARNING: the cancelableUseCaseExecutor does not support cancellation of tasks, use instead a subclass of ThreadPoolExecutor");
            }
            notifyGetItemWishListStatusCanceled(activeCancelableUseCaseListeners);
            activeCancelableUseCaseListeners.clear();
        }
    }

    /**
     * Detaches each listener from its use case without changing the list, so the same list can be
     * registered again later.
     */
    private void unregisterUseCases(List<? extends AbstractInnerUserCaseListener<? extends DefaultAbstractUseCase>> useCaseListeners) {
        for (AbstractInnerUserCaseListener<?> useCaseListener : useCaseListeners) {
            UseCaseHelper.unregisterUseCase(useCaseListener.getUseCase(), useCaseListener);
        }
    }

    private void registerUseCases(List<AbstractInnerUserCaseListener<?>> useCaseListeners) {
        for (AbstractInnerUserCaseListener<?> useCaseListener : useCaseListeners) {
            UseCaseHelper.registerUseCase(useCaseListener.getUseCase(), useCaseListener, UseCaseTrigger.MANUAL);
        }
    }

    /**
     * A null list is tolerated, so the listener is still unregistered even when it belongs to no
     * list.
     */
    private void removeUseCaseListener(List<AbstractInnerUserCaseListener<?>> userCaseListeners, AbstractInnerUserCaseListener<?> listener) {
        UseCaseHelper.unregisterUseCase(listener.getUseCase(), listener);
        if (userCaseListeners != null) {
            userCaseListeners.remove(listener);
        }
    }

    private void setStartLoginForAuthorizationErrorEnabled(List<AbstractInnerUserCaseListener<?>> userCaseListeners, boolean enabled) {
        for (AbstractInnerUserCaseListener<?> useCaseListener : userCaseListeners) {
            useCaseListener.setStartLoginForAuthorizationErrorEnabled(enabled);
        }
    }

    /**
     * Base for the per-operation listeners. It keeps the use case, the list it belongs to and a
     * flag saying whether an authorization failure may open login. It posts start, finish and
     * failure handling to the UI thread through the fragment.
     */
    protected abstract class AbstractInnerUserCaseListener<T extends DefaultAbstractUseCase> implements DefaultUseCaseListener {

        private T useCase;
        /**
         * Set by each subclass constructor and only ever turned off later, so each listener opens
         * login at most once.
         */
        private volatile boolean startLoginForAuthorizationErrorEnabled = false;
        private List<AbstractInnerUserCaseListener<?>> relatedListenerList;

        public AbstractInnerUserCaseListener(T useCase, List<AbstractInnerUserCaseListener<? extends DefaultAbstractUseCase>> relatedListenerList) {
            this.useCase = useCase;
            // The unchecked cast through List<?> lets subclasses pass either active list.
            this.relatedListenerList = (List<AbstractInnerUserCaseListener<?>>)(List<?>)relatedListenerList;
        }

        @Override
        public void onStartUseCase() {
            fragment.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onStartUseCaseUseUiThread();
                }
            });
        }

        @Override
        public void onUpdateUseCase() {
        }

        @Override
        public void onFinishUseCase() {
            fragment.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Removal happens on the UI thread before the subclass callback, so the
                    // listener has already left its list when the outcome is reported.
                    removeFromRelatedListenerList();
                    onFinishUseCaseUiThread();
                }
            });
        }

        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            final AbstractException throwException;
            DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
            boolean isAuthorizationError = userManager.isAnyAuthorizationError(abstractException);
            boolean claimedRetry = false;
            // Only the first listener to fail this way while enabled claims the retry slot under
            // the manager's lock. Any other listener falls through and reports failure even for an
            // authorization error.
            if (isAuthorizationError && startLoginForAuthorizationErrorEnabled) {
                synchronized (FlightWishListUseCaseManager.this) {
                    if (authorizationErrorRetryUserCaseListener == null) {
                        authorizationErrorRetryUserCaseListener = this;
                        claimedRetry = true;
                    }
                }
            }
            // On the claiming path, login is disabled for this listener, stored credentials are
            // cleared, the use case is marked as notified and login opens. Nothing is thrown, and
            // the listener stays in its list, so onUserUpdated can run the same use case again
            // once a user logs in.
            if (claimedRetry) {
                setStartLoginForAuthorizationErrorEnabled(false);
                userManager.cleanLoginCredentials();
                getUseCase().markAsNotified();
                userManager.startLoginActivityForResult(fragment, currentConfiguration, "flights-favourite");
                return;
            }
            fragment.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    removeFromRelatedListenerList();
                    onFinishFailedUseCaseUiThread();
                }
            });

            // On the non-claiming path, the UI callback has been posted. Authorization errors are
            // then wrapped by the subclass, and the exception is rethrown, marked so the error
            // dialog does not navigate back.
            if (isAuthorizationError) {
                throwException = createAuthorizationErrorWrapper(abstractException);
            } else {
                throwException = abstractException;
            }
            DialogErrorDisplayer.markAsNotGoBackOnError(throwException);
            throw throwException;
        }

        protected abstract void onStartUseCaseUseUiThread();

        protected abstract void onFinishUseCaseUiThread();

        protected abstract void onFinishFailedUseCaseUiThread();

        /**
         * Lets each operation turn an authorization error into its own error type before it is
         * rethrown.
         */
        protected abstract AbstractException createAuthorizationErrorWrapper(AbstractException abstractException);

        protected T getUseCase(){
            return useCase;
        }

        protected void setRelatedListenerList(List<AbstractInnerUserCaseListener<?>> relatedListenerList) {
            this.relatedListenerList = relatedListenerList;
        }

        protected void setStartLoginForAuthorizationErrorEnabled(boolean enabled) {
            startLoginForAuthorizationErrorEnabled = enabled;
        }

        private void removeFromRelatedListenerList() {
            removeUseCaseListener(relatedListenerList, this);
        }
    }

    /**
     * Reports add outcomes and shows a toast on success. Login on an authorization error is
     * enabled.
     */
    protected class AddToWishListUserCaseListener extends AbstractInnerUserCaseListener<AddOrRemoveFlightFromWishListUseCase> {

        public AddToWishListUserCaseListener(AddOrRemoveFlightFromWishListUseCase useCase) {
            super(useCase,activeUseCaseListeners);
            setStartLoginForAuthorizationErrorEnabled(true);
        }

        @Override
        protected void onFinishUseCaseUiThread() {
            if (onFlightWishListChangeListener != null) {
                AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
                // useCase.getItemId() carries the wish-list id that was passed to addToWishList.
                onFlightWishListChangeListener.onItemAddedToWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getItemId(), useCase.getWishListItemId());
            }
            ToastUtils.showToast(R.string.shpAddedToWishList);
        }

        @Override
        protected void onFinishFailedUseCaseUiThread() {
            if (onFlightWishListChangeListener != null) {
                AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
                onFlightWishListChangeListener.onItemAddToWishListFailed(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getItemId());
            }
        }

        @Override
        protected void onStartUseCaseUseUiThread() {
            if (onFlightWishListChangeListener != null) {
                AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
                onFlightWishListChangeListener.onStartItemAddToWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
            }
        }

        @Override
        protected AbstractException createAuthorizationErrorWrapper(AbstractException abstractException) {
            return ShoppingErrorCode.ADD_TO_WISHLIST_ERROR.newErrorCodeException(abstractException);
        }
    }

    /**
     * Removal counterpart of the add listener: it reports removal callbacks, shows its own toast
     * and also opens login on an authorization error.
     */
    protected class DeleteFromWishListUserCaseListener extends AbstractInnerUserCaseListener<AddOrRemoveFlightFromWishListUseCase> {

        public DeleteFromWishListUserCaseListener(AddOrRemoveFlightFromWishListUseCase useCase) {
            super(useCase,activeUseCaseListeners);
            setStartLoginForAuthorizationErrorEnabled(true);
        }

        @Override
        protected void onFinishUseCaseUiThread() {
            if (onFlightWishListChangeListener != null) {
                AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
                onFlightWishListChangeListener.onItemRemovedFromWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
            }
            ToastUtils.showToast(R.string.shpRemovedFromWishList);
        }

        @Override
        protected void onFinishFailedUseCaseUiThread() {
            if (onFlightWishListChangeListener != null) {
                AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
                onFlightWishListChangeListener.onItemRemoveFromWishListFailed(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
            }
        }

        @Override
        protected void onStartUseCaseUseUiThread() {
            if (onFlightWishListChangeListener != null) {
                AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
                onFlightWishListChangeListener.onStartItemRemoveFromWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
            }
        }

        @Override
        protected AbstractException createAuthorizationErrorWrapper(AbstractException abstractException) {
            return ShoppingErrorCode.REMOVE_FROM_WISHLIST_ERROR.newErrorCodeException(abstractException);
        }

    }

    /**
     * Login is never opened for status checks, so any authorization error goes straight to
     * failure, wrapped as an UnexpectedException.
     */
    protected class CheckWishListStatusUserCaseListener extends AbstractInnerUserCaseListener<CheckStatusFlightWishListUseCase> {

        public CheckWishListStatusUserCaseListener(CheckStatusFlightWishListUseCase useCase) {
            super(useCase,activeCancelableUseCaseListeners);
            setStartLoginForAuthorizationErrorEnabled(false);
        }

        @Override
        protected void onFinishUseCaseUiThread() {
            if (onFlightWishListChangeListener != null) {
                CheckStatusFlightWishListUseCase useCase = getUseCase();
                // A finished check that did not mark its status as checked is still reported as a
                // failure.
                if (useCase.isStatusChecked()) {
                    onFlightWishListChangeListener.onGetItemWishListStatusCompleted(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getWishListId(), useCase.getWishListItemId());
                } else {
                    notifyGetItemWishListStatusFailed();
                }
            }
        }

        @Override
        protected void onFinishFailedUseCaseUiThread() {
            notifyGetItemWishListStatusFailed();
        }

        private void notifyGetItemWishListStatusFailed() {
            if (onFlightWishListChangeListener != null) {
                CheckStatusFlightWishListUseCase useCase = getUseCase();
                onFlightWishListChangeListener.onGetItemWishListStatusFailed(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getWishListId());
            }
        }

        @Override
        protected void onStartUseCaseUseUiThread() {
            // nothing
        }

        @Override
        protected AbstractException createAuthorizationErrorWrapper(AbstractException abstractException) {
            return new UnexpectedException(abstractException);
        }
    }
}
