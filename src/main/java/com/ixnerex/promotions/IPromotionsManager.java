/*
 * Declares the promotions contract. Fragments and activities register to receive banners on home,
 * search results, detail, thank-you and profile screens, and they unregister through
 * unregisterForBanners. Checkout fetches a promotion, marks its discount used and gets a placer to
 * draw its banner.
 */
package com.ixnerex.promotions;

import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public interface IPromotionsManager {
    
    /**
     * Callback through which a registered fragment receives an IBannerPlacer when promotions
     * change.
     */
    interface PromotionsChangeListener {
        void onPromotionsChanged(IBannerPlacer bannerPlacer);
    }
    
    void enablePromotionsLoad(AbstractFragmentActivity fragmentActivity);
    
    void registerForSearchResultsBanner(Fragment targetFragment, ProductType productType, int bannerContainerResourceId);
    
    void registerForDetailBanner(Fragment targetFragment, ProductType productType, int bannerContainerResourceId);

    void registerForThanksBanner(Fragment targetFragment, ProductType productType, int bannerContainerResourceId);

    void registerForGeneralHomeBanner(Fragment targetFragment, int bannerContainerResourceId);

    void registerForProfileBanner(Fragment targetFragment, int bannerContainerResourceId);
    
    void addFragmentForDailyOffersBanner(AbstractFragmentActivity activity, ProductType productType, int bannerFragmentContainerId);

    void addFragmentForDailyOffersBanner(AbstractFragmentActivity activity, List<ProductType> productTypes, int bannerFragmentContainerId);
    
    <T extends Fragment & PromotionsChangeListener> void registerForHomeBellowProductsBanners(T targetFragment);
    
    void unregisterForBanners(Fragment targetFragment);
    
    @WorkerThread
    IPromotion getPromotionForCheckout(ProductType productType);
    
    @WorkerThread
    void markDiscountAsUsed(IDiscount discount);
    
    IBannerPlacer getBannerPlacerForCheckout(IPromotion promotion);
    
}
