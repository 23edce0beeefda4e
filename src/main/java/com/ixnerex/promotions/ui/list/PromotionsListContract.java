/*
 * Pairs the list view with its presenter. The presenter loads campaigns and drives the view's
 * loading, tab, banner, footer and empty or offline states. Each page of the view asks the
 * presenter for the campaigns of its product.
 */
package com.ixnerex.promotions.ui.list;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.domain.LandingSalesCampaign;
import com.ixnerex.promotions.ui.BasePresenter;
import com.ixnerex.promotions.ui.BaseView;

import java.util.List;

@SuppressWarnings("squid:S00112")
interface PromotionsListContract {

    interface View extends BaseView<Presenter> {

        void showLoadingIndicator(boolean active);

        void setTabs(List<ProductType> products);

        void showTabs(boolean active);

        void showPromotions();

        void goToTab(ProductType productType);

        void showNoPromotions();

        void showNoConnection();

        void showBanner(String bannerImageUrl);

        void hideBanner();

        void showLegalFooter(String pointOfSale);
    }

    interface Presenter extends BasePresenter {

        /**
         * The presenter maps true to the ALWAYS trigger, used by the retry action, and false to
         * ONCE, used by start.
         */
        void loadPromotions(boolean force);

        void openPromotionsList(ProductType productType);

        List<? extends LandingSalesCampaign> getPromotions(ProductType productType);

        void onPause();
    }
}
