/*
 * Provides a no-op promotions API. Its manager ignores every registration and banner request,
 * returns no checkout promotion, and hands out banner placers that draw nothing. PromotionsApi.get
 * falls back to this singleton when the promotions module is not registered or checkout is
 * unavailable, so callers use the same calls either way.
 */
package com.ixnerex.promotions;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public class DummyPromotionsApiImpl extends PromotionsApi {
    
    /**
     * Created eagerly with the class. The private constructor makes get the only way to reach it.
     */
    private static final DummyPromotionsApiImpl INSTANCE = new DummyPromotionsApiImpl();
    
    private DummyPromotionsApiImpl() {
    }
    
    public static DummyPromotionsApiImpl get() {
        return INSTANCE;
    }
    
    @Override
    public IPromotionsManager getPromotionsManager() {
        return DummyPromotionsManager.get();
    }
    
    /**
     * Each method has an empty body or a fixed return, so the manager keeps no state and behaves
     * the same on every call.
     */
    private static class DummyPromotionsManager implements IPromotionsManager {
        
        private static final DummyPromotionsManager INSTANCE = new DummyPromotionsManager();
        
        public static DummyPromotionsManager get() {
            return INSTANCE;
        }
        
        @Override
        public void enablePromotionsLoad(final AbstractFragmentActivity fragmentActivity) {
        }
        
        @Override
        public void registerForGeneralHomeBanner(final Fragment targetFragment, final int bannerContainerResourceId) {
        }
        
        @Override
        public void registerForSearchResultsBanner(final Fragment targetFragment, final ProductType productType, final int bannerContainerResourceId) {
        }
        
        @Override
        public void registerForDetailBanner(final Fragment targetFragment, final ProductType productType, final int bannerContainerResourceId) {
        }

        @Override
        public void registerForThanksBanner(final Fragment targetFragment, final ProductType productType, final int bannerContainerResourceId) {
        }
        
        @Override
        public void registerForProfileBanner(final Fragment targetFragment, final int bannerContainerResourceId) {
        }
        
        @Override
        public void addFragmentForDailyOffersBanner(final AbstractFragmentActivity fragmentActivity,
                final ProductType productType, final int bannerFragmentContainerId) {
        }

        @Override
        public void addFragmentForDailyOffersBanner(final AbstractFragmentActivity activity,
                final List<ProductType> productTypes, final int bannerFragmentContainerId) {
        }
        
        /**
         * Accepts the listener fragment but never calls onPromotionsChanged.
         */
        @Override
        public <T extends Fragment & PromotionsChangeListener> void registerForHomeBellowProductsBanners(final T targetFragment) {
            
        }
        
        @Override
        public void unregisterForBanners(final Fragment targetFragment) {
        }
        
        /**
         * Always null, so checkout callers must handle a missing promotion.
         */
        @Override
        public IPromotion getPromotionForCheckout(final ProductType productType) {
            return null;
        }
        
        @Override
        public void markDiscountAsUsed(final IDiscount discount) {
        }
        
        /**
         * Returns a new placer on each call, even for a null promotion, so callers never get null
         * here.
         */
        @Override
        public IBannerPlacer getBannerPlacerForCheckout(final IPromotion promotion) {
            return new DummyBannerPlacer();
        }
        
    }
    
    /**
     * updateBanner leaves the container untouched, so no banner view is added.
     */
    private static class DummyBannerPlacer implements IBannerPlacer {
        
        @Override
        public void updateBanner(final ViewGroup bannerContainer, final ProductType productType) {
        }
    }
}
