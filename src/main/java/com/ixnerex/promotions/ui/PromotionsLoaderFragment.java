/*
 * Headless fragment that runs the promotions use case for its activity and hands the results to
 * other fragments. Fragments register either a BannerLoader bound to a container view or a
 * PromotionsChangeListener for a banner location. A registration is served at once if the use case
 * already finished successfully, and every registered target is served again each time it
 * finishes. Listeners are notified only when the promotions update tag differs from the last one
 * they got. A local broadcast reruns the use case, and loader state is kept in one bundle that
 * outlives recreation.
 */
package com.ixnerex.promotions.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IPromotionsManager;
import com.ixnerex.promotions.IPromotionsManager.PromotionsChangeListener;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.usecase.PromotionsUseCase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.slf4j.Logger;

public class PromotionsLoaderFragment extends AbstractFragment {

    private static final String REFRESH_PROMOTION_ACTION = "com.ixnerex.intent.action.REFRESH_PROMOTION";
    private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsLoaderFragment.class);
    private static final String BANNER_LOADERS_STATE = "bannerLoadersState";
    /**
     * Set outside production; onDestroy then logs a warning for each target that is still
     * registered.
     */
    private static final boolean CHECK_FOR_UNREGISTERED_ENABLED;

    static {
        // Evaluated once when the class loads, so the application and its app context must already
        // exist at that point.
        CHECK_FOR_UNREGISTERED_ENABLED = !CoreAndroidApplication.get().getAppContext().isProductionEnvironment();
    }

    /**
     * Banner registrations; an entry stays until unregisterBanners removes those belonging to its
     * fragment.
     */
    private List<TargetBannerInfo> targetBanners = new ArrayList<>();
    private List<ChangeListenerInfo> changeListeners = new ArrayList<>();
    private PromotionsUseCase promotionsUseCase;
    /**
     * Last update tag delivered to each listener. The keys are weak, so a listener that is garbage
     * collected loses its entry, and a later registration of a new listener starts with no tag.
     */
    private WeakHashMap<IPromotionsManager.PromotionsChangeListener, String> changeListenersLastUpdateTags = new WeakHashMap<>();
    /**
     * One bundle shared by every banner loader: loaders read it when adding banners and write into
     * it when unregistered. It is saved and restored with this fragment.
     */
    private Bundle bannerLoadersState;
    private BroadcastReceiver broadcastReceiver;

    private static PromotionsLoaderFragment instance() {
        return new PromotionsLoaderFragment();
    }

    /**
     * Adds the loader without a view container at most once per activity. The register methods do
     * nothing when this fragment is missing, so this must run first.
     */
    public static void enablePromotionsLoad(AbstractFragmentActivity fragmentActivity) {
        PromotionsLoaderFragment promotionsLoaderFragment = fragmentActivity.getFragment(PromotionsLoaderFragment.class);
        if (promotionsLoaderFragment == null) {
            promotionsLoaderFragment = PromotionsLoaderFragment.instance();
            fragmentActivity.addFragment(promotionsLoaderFragment, 0, false);
        }
    }

    /**
     * Registers a fragment to listen and receive the promotions via {@link PromotionsChangeListener#onPromotionsChanged(BannerPlacer)}
     * 
     * @param targetFragment
     */
    public static <T extends Fragment & PromotionsChangeListener> void registerForHomeBellowBanners(T targetFragment) {
        registerForBanners(targetFragment, BannerLocation.HOME_BELOW_PRODUCTS);
    }

    /**
     * Home banners use the HOME location with no product type.
     */
    public static void registerForGeneralHomeBanner(Fragment targetFragment, int bannerContainerResId) {
        BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.HOME, null);
        BannerLoader bannerLoader = new GeneralHomeBannerLoader();
        registerForBanner(targetFragment, bannerContainer, bannerLoader);
    }

    /**
     * Registers a fragment to be notified when the promotions data is available.
     * 
     * @param targetFragment
     * @param productType
     * @param bannerContainerResId
     */
    public static void registerForThanksBanner(Fragment targetFragment, @NonNull ProductType productType, int bannerContainerResId) {
        BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.THANKS_BANNER, productType);
        BannerLoader bannerLoader = new ThanksBannerLoader();
        registerForBanner(targetFragment, bannerContainer, bannerLoader);
    }

    public static void registerForSearchResultsBanner(Fragment targetFragment, @NonNull ProductType productType, int bannerContainerResId) {
        BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.SEARCH_RESULTS, productType);
        BannerLoader bannerLoader = new ClassicBannerLoader();
        registerForBanner(targetFragment, bannerContainer, bannerLoader);
    }

    public static void registerForDetailBanner(Fragment targetFragment, @NonNull ProductType productType, int bannerContainerResId) {
        BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.DETAIL, productType);
        BannerLoader bannerLoader = new ClassicBannerLoader();
        registerForBanner(targetFragment, bannerContainer, bannerLoader);
    }

    public static void registerForProfileBanner(Fragment targetFragment, int bannerContainerResId) {
        // The profile banner always uses one fixed product type instead of taking one from the
        // caller.
        BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.PROFILE, ProductType.MY_DESPEGAR);
        BannerLoader bannerLoader = new ClassicBannerLoader();
        registerForBanner(targetFragment, bannerContainer, bannerLoader);
    }
    
    public static void registerForMultiProductBanner(Fragment targetFragment, List<ProductType> productTypes, BannerLocation bannerLocation, int bannerContainerResId) {
        // The container carries no product type; the loader receives the whole product list
        // instead.
        BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, bannerLocation, null);
        BannerLoader bannerLoader = new MultiProductClassicBannerLoader(productTypes);
        registerForBanner(targetFragment, bannerContainer, bannerLoader);
    }

    /**
     * Searches for an existing banner fragment to display daily offers banner in the specified container. If it does not find the fragment, creates a new one.
     * <p>
     * It does not register any fragment to receive banner data. For this, call {@link #registerForMultiProductBanner(Fragment, List, BannerLocation, int)} binding with {@link BannerLocation#DAILY_OFFERS}
     *
     * @param fragmentActivity current activity
     * @param productTypes products of which the banner has to arrive
     * @param bannerFragmentContainerResId where the banner should be added
     */
    public static void addFragmentForDailyOffersBanner(AbstractFragmentActivity fragmentActivity, List<ProductType> productTypes, int bannerFragmentContainerResId) {
        addFragmentForBanner(fragmentActivity, productTypes, BannerLocation.DAILY_OFFERS, bannerFragmentContainerResId);
    }

    /**
     * Removes the {@link PromotionsChangeListener} or {@link BannerLoader} for a fragment.
     * <p>
     * <b>Can be safely called multiple times.</b>
     *
     * @param targetFragment
     */
    public static void unregisterForBanners(Fragment targetFragment) {
        PromotionsLoaderFragment promotionsLoaderFragment = getPromotionsLoaderFragment(targetFragment);
        if (promotionsLoaderFragment != null) {
            promotionsLoaderFragment.unregisterBanners(targetFragment);
        }
    }

    private static void addFragmentForBanner(AbstractFragmentActivity fragmentActivity, List<ProductType> productTypes, BannerLocation bannerLocation,
                                             int bannerFragmentContainerResId) {
        // The tag is built from the location, so each activity holds at most one banner fragment
        // per location, and a second call for the same location reuses it.
        String bannerFragmentTag = "BannerFragment_" + bannerLocation;
        BannerFragment bannerFragment = (BannerFragment)fragmentActivity.getFragment(bannerFragmentTag);
        if (bannerFragment == null) {
            bannerFragment = BannerFragment.instance(productTypes, bannerLocation);
            fragmentActivity.addFragment(bannerFragment, bannerFragmentTag, bannerFragmentContainerResId, false);
        }
    }

    private static void registerForBanner(Fragment targetFragment, BannerContainer bannerContainer, BannerLoader bannerLoader) {
        PromotionsLoaderFragment promotionsLoaderFragment = getPromotionsLoaderFragment(targetFragment);
        if (promotionsLoaderFragment != null) {
            promotionsLoaderFragment.registerBanner(targetFragment, bannerContainer, bannerLoader);
        }
    }

    private static <T extends Fragment & PromotionsChangeListener> void registerForBanners(T targetFragment, BannerLocation bannerLocation) {
        PromotionsLoaderFragment promotionsLoaderFragment = getPromotionsLoaderFragment(targetFragment);
        if (promotionsLoaderFragment != null) {
            promotionsLoaderFragment.registerPromotionsChangeListener(targetFragment, targetFragment, bannerLocation);
        }
    }

    /**
     * Returns null when the host is not an AbstractFragmentActivity (a warning is logged) or when
     * enablePromotionsLoad was never called. Callers then skip registration or unregistration
     * without any error.
     */
    private static PromotionsLoaderFragment getPromotionsLoaderFragment(Fragment targetFragment) {
        PromotionsLoaderFragment promotionsLoaderFragment = null;
        FragmentActivity fragmentActivity = targetFragment.getActivity();
        if (fragmentActivity instanceof AbstractFragmentActivity) {
            AbstractFragmentActivity abstractFragmentActivity = (AbstractFragmentActivity)fragmentActivity;
            promotionsLoaderFragment = abstractFragmentActivity.getFragment(PromotionsLoaderFragment.class);
        } else {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception registering/unregistering for banner, the activity " + fragmentActivity
                            + " does not inherits from AbstractFragmentActivity");
        }
        return promotionsLoaderFragment;
    }

    private void registerBanner(Fragment targetFragment, BannerContainer bannerContainer, BannerLoader bannerLoader) {
        TargetBannerInfo bannerInfo = new TargetBannerInfo(targetFragment, bannerContainer, bannerLoader);
        // promotionsUseCase is assigned in onCreate, so this path assumes the loader fragment has
        // already been created.
        if (this.promotionsUseCase.isFinishSuccessful()) {
            // si ya terminó el use case, cargo las promociones directamente
            loadPromotionsToFragment(bannerInfo);
        }
        // Added even after an immediate load so the banner is reloaded on every later finish of
        // the use case.
        this.targetBanners.add(bannerInfo);
    }

    private void unregisterBanners(Fragment targetFragment) {
        unregisterBanners(targetFragment, this.targetBanners);
        unregisterBanners(targetFragment, this.changeListeners);
    }

    /**
     * Unregisters the target infos that belong to the given fragment.
     *
     * @param targetFragment
     * @param targetInfos
     */
    private void unregisterBanners(Fragment targetFragment, List<? extends TargetInfo> targetInfos) {
        // The explicit iterator allows removal while walking; removing inside a for-each loop
        // would throw ConcurrentModificationException.
        if (!targetInfos.isEmpty()) {
            Iterator<? extends TargetInfo> iterator = targetInfos.iterator();
            while (iterator.hasNext()) {
                TargetInfo targetInfo = iterator.next();
                // target infos of other fragments stay registered
                if (targetInfo.fragment.equals(targetFragment)) {
                    // Clears the entry's fragment reference and, for banner entries, lets the
                    // loader write its state into bannerLoadersState before the entry is dropped.
                    targetInfo.onUnregistered(this);
                    iterator.remove();
                }
            }
        }
    }

    private void registerPromotionsChangeListener(Fragment targetFragment, PromotionsChangeListener changeListener, BannerLocation bannerLocation) {
        ChangeListenerInfo listenerInfo = new ChangeListenerInfo(targetFragment, changeListener, bannerLocation);
        // The change listener registration gets the same immediate-delivery rule as banner
        // loaders.
        if (this.promotionsUseCase.isFinishSuccessful()) {
            // si ya terminó el use case, notifico al listener directamente
            notifyChangeListenerIfNeeded(listenerInfo);
        }
        this.changeListeners.add(listenerInfo);
    }

    /**
     * The first delivery always happens because no tag is stored yet. Example: if the listener
     * last saw tag A, a container still tagged A is skipped, while one tagged B stores B and
     * notifies. The tag is stored before the callback runs.
     */
    private void notifyChangeListenerIfNeeded(ChangeListenerInfo listenerInfo) {
        PromotionsContainer promotionsContainer = promotionsUseCase.getPromotionsContainer();
        PromotionsChangeListener listener = listenerInfo.listener;
        String previousPromotionsTag = this.changeListenersLastUpdateTags.get(listener);
        String promotionsTag = promotionsContainer.getPromotionsUpdateTag();
        if (previousPromotionsTag == null || !previousPromotionsTag.equals(promotionsTag)) {
            this.changeListenersLastUpdateTags.put(listener, promotionsTag);
            listener.onPromotionsChanged(new BannerPlacer(promotionsContainer, listenerInfo.bannerLocation));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty and is replaced by the saved bundle when the fragment is recreated.
        this.bannerLoadersState = new Bundle();
        if (savedInstanceState != null) {
            this.bannerLoadersState = savedInstanceState.getBundle(BANNER_LOADERS_STATE);
        }
        this.promotionsUseCase = new PromotionsUseCase();
        // Only created here; it is registered and unregistered with resume and pause, so refresh
        // broadcasts sent while paused are not received.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }

        };
    }

    private void refresh() {
        // A run already in progress is not started again; its finish serves all targets anyway.
        if (!this.promotionsUseCase.isInProgress()) {
            UseCaseHelper.executeUseCase(this.promotionsUseCase);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment receives use case callbacks only while resumed, paired with the unregister
        // in onPause.
        UseCaseHelper.registerUseCase(promotionsUseCase, this, UseCaseTrigger.ALWAYS);
        registerBroadcastReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(promotionsUseCase, this);
        unregisterBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CHECK_FOR_UNREGISTERED_ENABLED) {
            checkForUnregisteredTargets(changeListeners);
            checkForUnregisteredTargets(targetBanners);
        }
    }

    /**
     * Leftover entries mean a fragment never called unregisterForBanners. They are only logged;
     * the lists are not cleared.
     */
    private void checkForUnregisteredTargets(List<? extends TargetInfo> targetInfos) {
        if (targetInfos != null && !targetInfos.isEmpty()) {
            for (TargetInfo targetInfo : targetInfos) {
                CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing unregisterBanners(..) call for " + targetInfo.fragment);
            }
        }
    }

    @Override
    public void onStartUseCase() {
        // NOP
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // On failure the error is only logged, and no target is notified, so banners and listeners
        // keep whatever they last received.
        AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
    }

    @Override
    public void onFinishUseCase() {
        // Posted to the UI thread because loaders touch views and disclaimer dialogs are shown
        // from here.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared after the check, so later finishes skip disclaimers unless
                // the use case sets the flag again.
                if (promotionsUseCase.shouldCheckForDisclaimers()) {
                    showDisclaimersIfNeeded(promotionsUseCase.getPromotionsContainer());
                    promotionsUseCase.setShouldCheckForDisclaimers(false);
                }
                for (TargetBannerInfo bannerInfo : targetBanners) {
                    loadPromotionsToFragment(bannerInfo);
                }
                for (ChangeListenerInfo listenerInfo : changeListeners) {
                    notifyChangeListenerIfNeeded(listenerInfo);
                }
            }
        });

    }

    private void showDisclaimersIfNeeded(PromotionsContainer container) {
        // Products under maintenance are skipped. The LinkedHashSet keeps ProductType order and
        // collapses a promotion returned for several products into one entry, so it is shown once.
        List<ProductType> underMaintenanceProducts = CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts();
        Set<Promotion> promotionsWithDisclamerToShow = new LinkedHashSet<>();
        for (ProductType productType : ProductType.values()) {
            if (!underMaintenanceProducts.contains(productType)) {
                Promotion promotion = container.getPromotion(productType);
                if (promotion != null && promotion.hasDisclaimer() && !container.isDisclaimerShown(promotion)) {
                    promotionsWithDisclamerToShow.add(promotion);
                }
            }
        }
        // While one disclaimer dialog is open, the dialog's show helper returns without showing
        // the next one.
        for (Promotion promotion : promotionsWithDisclamerToShow) {
            PromotionsDisclaimerAlertDialog.show(this, promotion);
        }
    }

    private void loadPromotionsToFragment(TargetBannerInfo bannerInfo) {
        // The shared state bundle is passed in so a loader can pick up state saved by an earlier
        // loader for the same screen.
        bannerInfo.bannerLoader.addBannerToFragment(bannerInfo.fragment, promotionsUseCase.getPromotionsContainer(), bannerInfo.bannerContainer,
                                              this.bannerLoadersState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle(BANNER_LOADERS_STATE, this.bannerLoadersState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Any code can request a refresh; only a resumed loader fragment has a receiver registered to
     * act on it.
     */
    public static void sendRefreshPromotionBroadcast() {
        Intent intent = new Intent(REFRESH_PROMOTION_ACTION);
        LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).sendBroadcast(intent);
    }
    
    private void registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).registerReceiver(broadcastReceiver, new IntentFilter(REFRESH_PROMOTION_ACTION));
    }
    
    private void unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Base registration entry tying a target to its fragment; unregisterBanners matches on this
     * field.
     */
    private static class TargetInfo {

        Fragment fragment;

        TargetInfo(Fragment fragment) {
            this.fragment = fragment;
        }

        void onUnregistered(PromotionsLoaderFragment promotionsLoaderFragment) {
            this.fragment = null;
        }

    }

    private static class TargetBannerInfo extends TargetInfo {

        final BannerContainer bannerContainer;
        final BannerLoader bannerLoader;

        TargetBannerInfo(Fragment fragment, BannerContainer bannerContainer, BannerLoader bannerLoader) {
            super(fragment);
            this.bannerContainer = bannerContainer;
            this.bannerLoader = bannerLoader;
        }

        @Override
        void onUnregistered(PromotionsLoaderFragment promotionsLoaderFragment) {
            super.onUnregistered(promotionsLoaderFragment);
            // Runs after the fragment reference is cleared, letting the loader store its state,
            // such as a tracking flag, for a later loader that receives the same bundle.
            this.bannerLoader.saveState(promotionsLoaderFragment.bannerLoadersState);
        }

    }

    /**
     * Entry for a change listener; the location is passed to the BannerPlacer given to the
     * listener.
     */
    private static class ChangeListenerInfo extends TargetInfo {

        final PromotionsChangeListener listener;
        final BannerLocation bannerLocation;

        ChangeListenerInfo(Fragment fragment, PromotionsChangeListener listener, BannerLocation bannerLocation) {
            super(fragment);
            this.listener = listener;
            this.bannerLocation = bannerLocation;
        }

    }

}
