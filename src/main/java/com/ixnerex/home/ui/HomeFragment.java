/*
 * Home screen that shows an offer list loaded by HomeContentUseCase and a separate products list
 * filtered by maintenance state, under an app bar whose title changes. onResume registers the home
 * content and user-logged use cases and onPause unregisters them. Their callbacks hop to the UI
 * thread to toggle loading, fill the offers through HomeListController, or show an empty view with
 * a retry snackbar. The title follows the loaded content, or falls back to a default when the
 * login state changes first. A location permission prompt is gated by a feature flag and a stored
 * preference.
 */
package com.ixnerex.home.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.snackbar.SnackbarBuilder;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.ixnerex.home.R;
import com.ixnerex.home.ui.navigation.DespegarNavigationView;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.HomeContent;
import com.ixnerex.home.domain.HomeProductItem;
import com.ixnerex.home.ui.homelist.HomeItemOfferItemDecoration;
import com.ixnerex.home.ui.homelist.HomeListController;
import com.ixnerex.home.ui.homelist.HomeOfferListLayoutManager;
import com.ixnerex.home.ui.products.ProductItemDecoration;
import com.ixnerex.home.ui.products.ProductRecyclerViewType;
import com.ixnerex.home.ui.skeleton.ShimmerFragmentLoading;
import com.ixnerex.home.usecase.HomeContentUseCase;
import com.ixnerex.home.usecase.UserLoggedUseCase;
import com.facebook.device.yearclass.YearClass;

import java.util.List;

public class HomeFragment extends AbstractRecyclerFragment implements MaintenanceWatcher {

    /**
     * Passed as the first argument to HomeOfferListLayoutManager in createLayoutManager.
     */
    private static final int OFFER_COLUMNS = 2;

    // Devices below this year class get the layout without app bar animations
    private static final int MINIMUM_YEAR_CLASS_TO_ENABLE_ANIMATIONS = 2013;

    /**
     * Preference key set once the dialog's positive button is tapped; after that, later view
     * creations skip the dialog and request the permission directly.
     */
    private static final String LOCATION_PERMISSION_DIALOG_SHOWN = "locationPermissionDialogShown";
    /**
     * Bundle key under which welcomeMessageLoggedIn survives recreation of the fragment.
     */
    private static final String WELCOME_MESSAGE_LOGGED_IN = "welcomeMessageLoggedIn";

    /**
     * Feature flag checked with a false fallback; when it is off, locationPermissionHelper stays
     * null and every location step below is skipped.
     */
    private static final String LOCATION_AT_HOME_FEATURE = "LOCATION_AT_HOME";

    /**
     * Login state that the current title reflects; resetTitleIfNeeded compares it with the live
     * state to detect a login or logout.
     */
    private boolean          welcomeMessageLoggedIn = false;

    private AppBarLayout appBarLayout;
    private RecyclerView productsRecyclerView;
    private HomeContentUseCase homeContentUseCase;
    private UserLoggedUseCase userLoggedUseCase;
    private DefaultUseCaseListener userLoggedListener;

    private HomeListController homeListController;
    /**
     * Set to 1.0 in onCreate; nothing in this class reads it except through the public getter and
     * setter.
     */
    private float headerTextViewsAlpha;
    private View emptyViewContainer;
    private Snackbar retrySnackbar;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private TextSwitcher appBarTitle;
    /**
     * Null until the first updateHomeItemsIfNeeded call, and List.equals(null) is false, so that
     * first call always builds the products adapter.
     */
    private List<AppStatus.MaintenanceItem> lastUnderMaintenanceItems;
    /**
     * Computed once in onCreate; it picks the base layout and decides whether onResume attaches
     * the app bar offset listener.
     */
    private int yearClass;
    private PermissionHelper locationPermissionHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its use cases and controller across configuration changes,
        // while views are rebuilt in onViewCreated.
        setRetainInstance(true);

        // The user sync runs only on a fresh creation, not when restoring saved state.
        if (savedInstanceState == null && AccountApi.isAvailable()) {
            AccountApi.get().loadAndSyncUser();
        }

        if (savedInstanceState != null) {
            welcomeMessageLoggedIn = savedInstanceState.getBoolean(WELCOME_MESSAGE_LOGGED_IN, false);
        }

        headerTextViewsAlpha = 1.0f;
        setHasOptionsMenu(true);
        // Must run before the helper's onCreate below and before onViewCreated, both of which read
        // the field set here.
        initLocationPermissionHelper();
        if (locationPermissionHelper != null) {
            locationPermissionHelper.onCreate(savedInstanceState);
        }

        // Read later by getBaseFragmentLayout and onResume, so it must be known before they run.
        yearClass = YearClass.get(getActivity().getApplicationContext());
        // Applies a USER_WEB_ID extra at creation; onNewIntent repeats this for intents delivered
        // later.
        handleUserWebId();
    }

    /**
     * Created lazily and then held, so onPause unregisters the same instance that onResume
     * registered.
     */
    private HomeContentUseCase getHomeContentUseCase() {
        if (homeContentUseCase == null) {
            homeContentUseCase = new HomeContentUseCase();
        }
        return homeContentUseCase;
    }

    /**
     * Only created when onResume finds AccountApi available; onPause relies on the field staying
     * null otherwise.
     */
    private UserLoggedUseCase getUserLoggedUseCase() {
        if (userLoggedUseCase == null) {
            userLoggedUseCase = new UserLoggedUseCase();
        }
        return userLoggedUseCase;
    }

    /**
     * Built once per view and reused, so onStop removes the same instance that onResume added.
     */
    private AppBarLayout.OnOffsetChangedListener getOffsetListener() {
        if (offsetListener == null) {
            offsetListener = new HomeAppBarOffsetListener(this, productsRecyclerView, appBarTitle);
        }
        return offsetListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productsRecyclerView = (RecyclerView) findView(R.id.recyclerViewProducts);
        appBarTitle = (TextSwitcher) findView(R.id.appBarTitle);
        appBarLayout = (AppBarLayout) findView(R.id.appbar_container);
        // Drops a listener bound to the previous views so getOffsetListener rebuilds it with the
        // new recycler view and title.
        offsetListener = null;
        emptyViewContainer = findView(R.id.emptyView);
        ((DespegarNavigationView) findView(R.id.navigationView)).setSelectedIndex(0);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // getRecyclerView is the offer list supplied by the base class; productsRecyclerView is a
        // separate list with its own decoration.
        getRecyclerView().addItemDecoration(new HomeItemOfferItemDecoration(this, R.dimen.homItemOfferDividerMarginAdditionalDivider));
        productsRecyclerView.addItemDecoration(new ProductItemDecoration(R.dimen.homProductMargin));
        // Runs on every view creation; the method returns at once when the helper is null because
        // the feature is off.
        showLocationPermissionDialogIfNeeded(locationPermissionHelper);
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new HomeOfferListLayoutManager(OFFER_COLUMNS, 1);
    }

    @Override
    public Integer getBaseFragmentLayout() {
        // A device with year class 2012 gets the low year class layout; 2013 or later gets the
        // animated one.
        return yearClass < MINIMUM_YEAR_CLASS_TO_ENABLE_ANIMATIONS ? R.layout.hom_fragment_base_lowyearclass : R.layout.hom_fragment_base;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.hom_content_fragment;
    }

    @Override
    public FragmentLoading getDefaultLoading() {
        return new ShimmerFragmentLoading();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleUserWebId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the products list only when the maintenance items differ from the last ones
        // seen.
        updateHomeItemsIfNeeded();
        // The offset listener is attached only for the animated layout, matching the choice in
        // getBaseFragmentLayout.
        if (yearClass >= MINIMUM_YEAR_CLASS_TO_ENABLE_ANIMATIONS) {
            appBarLayout.addOnOffsetChangedListener(getOffsetListener());
        }
        // Each resume scrolls both lists to the top and expands the app bar without animation.
        resetOfferListNavigation(true);
        if (locationPermissionHelper != null) {
            locationPermissionHelper.onResume();
        }
        if (AccountApi.isAvailable()) {
            // A new listener is stored on each resume so onPause can unregister exactly this
            // instance.
            userLoggedListener = new EmptyDefaultUseCaseListener() {
                @Override
                public void onFinishUseCase() {
                    executeOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            resetTitleIfNeeded();
                        }
                    });
                }
            };
            UseCaseHelper.registerUseCase(getUserLoggedUseCase(), userLoggedListener, UseCaseTrigger.ALWAYS);
        }

        // The fragment itself receives the home content callbacks: onStartUseCase,
        // onFinishFailedUseCase and onFinishUseCase.
        UseCaseHelper.registerUseCase(getHomeContentUseCase(), this, UseCaseTrigger.ALWAYS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // homeContentUseCase is non-null here because onResume created it through its getter.
        homeContentUseCase.notifyUserLeavingScreen();
        UseCaseHelper.unregisterUseCase(homeContentUseCase, this);
        // Skipped when AccountApi was never available, since the use case then never exists.
        if (userLoggedUseCase != null) {
            UseCaseHelper.unregisterUseCase(userLoggedUseCase, userLoggedListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
    }

    @Override
    public void onStartUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Loading shows only when nothing is on screen, and nested scrolling of the offer
                // list stays off until populateHomeOfferItems turns it back on.
                if (hasNoResults()) {
                    showLoading();
                    getRecyclerView().setNestedScrollingEnabled(false);
                }
                // Runs on every start, including retries, hiding the empty view and any retry
                // snackbar.
                clearNoResults();
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(final AbstractException abstractException) {
        // On failure any offers already shown stay; the empty state appears only if the list had
        // nothing to show.
        AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                handleNoResults();
            }
        });
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // Any exception while building the list falls back to the empty state and is
                // logged instead of propagating.
                try {
                    populateHomeOfferItems();
                } catch (Exception ex) {
                    handleNoResults();
                    LoggerUtils.logHandledException(LoggerUtils.getLogger(this), ex);
                }
            }
        });
    }

    /**
     * Rebuilds the list only when the last run succeeded and reported changed content; otherwise
     * the current offers stay. The controller is created once and cleared on later rebuilds before
     * it is refilled. Whether or not it rebuilds, it then checks for an empty result, re-enables
     * nested scrolling and reports the profile's last activity to analytics.
     */
    public void populateHomeOfferItems() {
        HomeContent content = homeContentUseCase.getHomeContent();
        if (homeContentUseCase.isFinishSuccessful() && homeContentUseCase.isContentChanged()) {
            // A null content title leaves the current title, because updateTitle ignores null.
            updateTitle(content.getTitle() != null ? content.getTitle().format() : null, true);
            // Records the login state behind this content title so resetTitleIfNeeded does not
            // replace it.
            welcomeMessageLoggedIn = homeContentUseCase.isUserLogged();
            if (homeListController == null) {
                homeListController = new HomeListController(this);
            } else {
                homeListController.clear();
            }
            homeListController
                    .setStrategy(content.getMobileProfile())
                    .addBanners(content)
                    .setHomeOfferListContent(content);
            getAdapter().setFooter(R.layout.hom_itemlist_footer);
        }
        handleNoResults();
        getRecyclerView().setNestedScrollingEnabled(true);
        HomeAppModule.get().getAnalyticsSender().trackOffersLoaded(content.getMobileProfile().getLastActivity());
    }

    private void resetOfferListNavigation(boolean goToTop) {
        getRecyclerView().scrollToPosition(0);
        productsRecyclerView.scrollToPosition(0);
        if (goToTop) {
            appBarLayout.setExpanded(true, false);
        }
    }

    @Override
    public void onMaintenanceUpdate() {
        // A maintenance change can hide products and affect offers, so both lists are refreshed.
        updateHomeItemsIfNeeded();
        refreshHomeOfferList();
    }

    private boolean hasNoResults() {
        // A list with one item, such as the footer alone, counts as empty.
        return getAdapter() == null || getAdapter().getItemCount() <= 1;
    }

    private void clearNoResults() {
        emptyViewContainer.setVisibility(View.GONE);
        clearRetrySnackbar();
    }

    private void handleNoResults() {
        if (hasNoResults()) {
            emptyViewContainer.setVisibility(View.VISIBLE);
            showRetrySnackbar();
        }
    }

    /**
     * Shows an indefinite snackbar whose action re-executes the home content use case. On its
     * first layout, a listener swaps in a swipe behavior that refuses dismissal, so the snackbar
     * leaves only through its action or clearRetrySnackbar. The listener then removes itself so
     * the swap happens once.
     */
    private void showRetrySnackbar() {
        SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.setDescription(R.string.homNoConnection);
        snackbarBuilder.setActionTextResId(R.string.homRetry);
        snackbarBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseCaseHelper.executeUseCase(homeContentUseCase);
                // Dropping the reference keeps a later clearRetrySnackbar from dismissing this
                // snackbar again.
                retrySnackbar = null;
            }
        });
        snackbarBuilder.setParentLayoutId(R.id.coordinator_layout);
        snackbarBuilder.setDuration(Snackbar.LENGTH_INDEFINITE);
        retrySnackbar = snackbarBuilder.build(getActivity());
        retrySnackbar.show();
        final View snackbarView = retrySnackbar.getView();
        retrySnackbar.getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams lp = snackbarView.getLayoutParams();
                if (lp instanceof CoordinatorLayout.LayoutParams){
                    ((CoordinatorLayout.LayoutParams) lp).setBehavior(new SwipeDismissBehavior<Snackbar.SnackbarLayout>() {
                        @Override
                        public boolean canSwipeDismissView(@NonNull View view) {
                            return false;
                        }
                    });
                    snackbarView.setLayoutParams(lp);
                }
                snackbarView.removeOnLayoutChangeListener(this);
            }
        });
    }

    private void clearRetrySnackbar() {
        if (retrySnackbar != null) {
            retrySnackbar.dismiss();
            retrySnackbar = null;
        }
    }

    public void refreshHomeOfferList() {
        // An adapter with no items is left untouched.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            getAdapter().notifyDataSetChanged();
        }
    }

        private void updateHomeItemsIfNeeded() {
        // Compared with equals, so a new list holding the same items does not trigger a rebuild.
        List<AppStatus.MaintenanceItem> underMaintenanceItems = CoreAndroidApplication.get().getAppContext().getUnderMaintenanceItems();
        if (!underMaintenanceItems.equals(lastUnderMaintenanceItems)) {
            lastUnderMaintenanceItems = underMaintenanceItems;
            updateHomeItems();
        }
    }

    /**
     * Visible products come from the cached configuration minus those hidden by the current
     * maintenance items, and each call installs a fresh adapter.
     */
    private void updateHomeItems() {
        CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        List<ProductType> underMaintenanceHiddenProducts = AppStatus.getUnderMaintenanceHiddenProducts(lastUnderMaintenanceItems);
        List<HomeProductItem> items = HomeProductItem.getVisibleProducts(currentConfiguration, underMaintenanceHiddenProducts);

        RecyclerViewType viewType = new ProductRecyclerViewType(this, productsRecyclerView);
        productsRecyclerView.setAdapter(new RecyclerViewAdapter(viewType, items));
    }

    /**
     * Acts only when the login state has changed. The default title is written only if home
     * content has not loaded successfully, so a title from loaded content is kept. Called from the
     * user-logged listener, after that use case exists.
     */
    void resetTitleIfNeeded() {
        if (welcomeMessageLoggedIn != userLoggedUseCase.isUserLogged()) {
            welcomeMessageLoggedIn = userLoggedUseCase.isUserLogged();
            if (!getHomeContentUseCase().isFinishSuccessful()) {
                updateTitle(getContext().getString(R.string.homProductListTitle), false);
            }
        }
    }

    /**
     * TextSwitcher.setText animates to the new text, while setCurrentText swaps it without
     * animation; a null title changes nothing.
     */
    void updateTitle(String title, boolean animate) {
        if (title != null) {
            if (animate) {
                appBarTitle.setText(title);
            } else {
                appBarTitle.setCurrentText(title);
            }
        }
    }

    private void initLocationPermissionHelper() {
        Boolean featureEnabled = CoreAndroidApplication.get().getAppContext().isFeatureEnabled(LOCATION_AT_HOME_FEATURE, false);
        if (featureEnabled) {
            locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
            locationPermissionHelper.setOnRequestPermissionsResultListener(new PermissionHelper.OnRequestPermissionsResultListener() {
                @RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                @Override
                public void onRequestPermissionsGranted() {
                    HomeAppModule.get().getAnalyticsSender().trackLocationPermisionPossibleEnabled();
                }

                @Override
                public void onRequestPermissionsDenied() {
                    HomeAppModule.get().getAnalyticsSender().trackLocationPermisionNotNowEnabled();
                }
            });
            // The permission is not requested automatically; showLocationPermissionDialogIfNeeded
            // triggers the request.
            locationPermissionHelper.setRequestPermissionOnStart(false);
        }
    }

    private void showLocationPermissionDialogIfNeeded(final PermissionHelper permissionHelper) {
        // Nothing to do when the feature is off or the permission is already granted.
        if (permissionHelper == null || permissionHelper.verifyPermission()) {
            return;
        }
        // The flag is saved only on the positive button, so closing the dialog another way shows
        // it again on the next view creation.
        Boolean permissionRequested = SharedPreferencesHelper.get().loadPreferenceAsBoolean(LOCATION_PERMISSION_DIALOG_SHOWN, false);
        if (!permissionRequested) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.homPermissionDialogTitle)
                    .setMessage(R.string.homPermissionDialogDescription)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            permissionHelper.checkPermission(false);
                            SharedPreferencesHelper.get().savePreference(LOCATION_PERMISSION_DIALOG_SHOWN, true);
                        }
                    }).show();
        } else {
            permissionHelper.checkPermission(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded only when the feature created a helper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (locationPermissionHelper != null) {
            locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setHeaderTextViewsAlpha(float value) {
        headerTextViewsAlpha = value;
    }

    public float getHeaderTextViewsAlpha() {
        return headerTextViewsAlpha;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore which login state the title reflects.
        outState.putBoolean(WELCOME_MESSAGE_LOGGED_IN, welcomeMessageLoggedIn);
    }

    private void handleUserWebId() {
        // An absent extra leaves the use case's web id as it was.
        String userWebId = (String) getExtra("USER_WEB_ID");
        if (userWebId != null) {
            getHomeContentUseCase().setUserWebId(userWebId);
        }
    }
}
