/*
 * Banner loader for the thanks location: it fills a container view with the banner of the
 * promotion for the container's product type and sends the first display to analytics once. The
 * tracked flag lives in a field and is copied into the shared bundle by saveState, so a later
 * loader reading that bundle does not track again.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

public class ThanksBannerLoader extends BannerLoader {

    private static final String THANKS_BANNER_TRACKED = "thankBannerTracked";
    private boolean bannerTracked = false;

    @Override
    public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer bannerContainer, Bundle bundle) {
        // The promotion is looked up by the container's product type and the thanks location.
        Promotion promotion = promotionsContainer.getPromotion(bannerContainer.getProductType(), BannerLocation.THANKS_BANNER);
        // fragment.getView() is dereferenced directly, so this must run after the target
        // fragment's view exists.
        ViewGroup bannerContainerView = (ViewGroup)fragment.getView().findViewById(bannerContainer.getBannerContainerResourceId());
        if (bannerContainerView != null) {
            // The container is cleared first so a repeated use case finish replaces the banner
            // instead of adding a second one. With no promotion, banner or view, the container is
            // left empty.
            bannerContainerView.removeAllViews();
            if (promotion != null) {
                Banner banner = promotion.getBanner(bannerContainer.getProductType(), bannerContainer.getBannerLocation());
                if (banner != null) {
                    View bannerView = BannerViewFactory.buildBannerView(fragment.getActivity(), banner, bannerContainerView, promotion.getId());
                    if (bannerView != null) {
                        bannerContainerView.addView(bannerView);
                        trackBanner(bundle, promotion.getId());
                    }
                }
            }
        }
    }

    private void trackBanner(Bundle bundle, String bannerId) {
        // The field is checked first, then the bundle. Example: after recreation, saveState has
        // written true, so the new loader reads true and sends nothing; with no bundle or no key
        // it tracks and sets the field.
        if (!this.bannerTracked) {
            // si aún no fue trackeado lo lee desde el bundle
            this.bannerTracked = bundle != null && bundle.getBoolean(THANKS_BANNER_TRACKED, false);
            if (!this.bannerTracked) {
                // Aca es donde se trackea el banner, si es que no lo fue
                PromotionsAppModule.get().getAnalyticsSender().trackThanksBannerDisplay(bannerId);
                this.bannerTracked = true;
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        // Written under a single key, so thanks loaders sharing one bundle also share one tracked
        // flag.
        bundle.putBoolean(THANKS_BANNER_TRACKED, this.bannerTracked);
    }

}
