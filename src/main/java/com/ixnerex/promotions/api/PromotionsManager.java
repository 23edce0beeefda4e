/*
 * Single shared entry point for promotions that keeps no state of its own. Banner setup calls from
 * screens are forwarded to static PromotionsLoaderFragment methods, which attach or detach banners
 * for a fragment, activity and container id. Checkout calls go to PromotionsContainerManager and
 * are marked for worker threads. getBannerPlacerForCheckout wraps this module's Promotion objects
 * in a BannerPlacer fixed to the checkout detail location.
 */
package com.ixnerex.promotions.api;

import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IBannerPlacer;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.IPromotionsManager;
import com.ixnerex.promotions.PromotionsContainerManager;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.ui.BannerPlacer;
import com.ixnerex.promotions.ui.PromotionsLoaderFragment;

import java.util.List;

import org.slf4j.Logger;

/**
 * Provides common operations for getting promotions and setting them in banners.
 */
public class PromotionsManager implements IPromotionsManager {

    private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsManager.class);

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static final PromotionsManager INSTANCE = new PromotionsManager();

    private PromotionsManager() {
        // Suppress default constructor for noninstantiability.
    }

    public static PromotionsManager get() {
        return INSTANCE;
    }

    @Override
    public void enablePromotionsLoad(AbstractFragmentActivity activity) {
        PromotionsLoaderFragment.enablePromotionsLoad(activity);
    }

    @Override
    public void registerForGeneralHomeBanner(Fragment fragment, int container) {
        PromotionsLoaderFragment.registerForGeneralHomeBanner(fragment, container);
    }

    @Override
    public void registerForSearchResultsBanner(Fragment fragment, ProductType productType, int container) {
        PromotionsLoaderFragment.registerForSearchResultsBanner(fragment, productType, container);
    }

    @Override
    public void registerForDetailBanner(Fragment fragment, ProductType productType, int container) {
        PromotionsLoaderFragment.registerForDetailBanner(fragment, productType, container);
    }

    @Override
    public void registerForThanksBanner(Fragment fragment, ProductType productType, int container) {
        PromotionsLoaderFragment.registerForThanksBanner(fragment, productType, container);
    }

    @Override
    public void registerForProfileBanner(Fragment fragment, int container) {
        PromotionsLoaderFragment.registerForProfileBanner(fragment, container);
    }

    /**
     * The intersection bound forces, at compile time, the fragment to be both a Fragment and a
     * PromotionsChangeListener.
     */
    @Override
    public <T extends Fragment & PromotionsChangeListener> void registerForHomeBellowProductsBanners(T fragment) {
        PromotionsLoaderFragment.registerForHomeBellowBanners(fragment);
    }

    /**
     * Undoes any of the register calls for this fragment.
     */
    @Override
    public void unregisterForBanners(Fragment fragment) {
        PromotionsLoaderFragment.unregisterForBanners(fragment);
    }

    @Override
    public void addFragmentForDailyOffersBanner(AbstractFragmentActivity activity, ProductType productType, int container) {
        // The single product is wrapped in a one-element list so that both overloads share the
        // list-based path.
        PromotionsLoaderFragment.addFragmentForDailyOffersBanner(activity, Lists.newArrayList(productType), container);
    }

    @Override
    public void addFragmentForDailyOffersBanner(AbstractFragmentActivity activity, List<ProductType> productTypes, int container) {
        PromotionsLoaderFragment.addFragmentForDailyOffersBanner(activity, productTypes, container);
    }

    /**
     * Marked for worker threads, so it must not be called on the main thread; the second argument
     * is passed as true only on this checkout path.
     */
    @WorkerThread
    @Override
    public Promotion getPromotionForCheckout(ProductType productType) {
        return PromotionsContainerManager.get().getPromotion(productType, true);
    }

    @WorkerThread
    @Override
    public void markDiscountAsUsed(IDiscount discount) {
        PromotionsContainerManager.get().markDiscountAsUsedInRepository(discount);
    }

    @Override
    public IBannerPlacer getBannerPlacerForCheckout(IPromotion promotion) {
        // Only this module's Promotion type can be placed. Any other IPromotion implementation, or
        // null, returns null, so callers must check the result before using it.
        if (promotion instanceof Promotion) {
            return new BannerPlacer((Promotion) promotion, BannerLocation.CHECKOUT_DETAIL);
        }
        return null;
    }
}
