/*
 * Loads landing sales campaigns through a use case and turns the result into calls on the view.
 * The fragment creates it, which sets it as the view's presenter. start and onPause register and
 * unregister it as the use case listener, and the pager pages read each product's campaigns
 * through getPromotions. On success it sets the banner, footer, tabs and pages, then jumps to the
 * product from the URI parameters or tracks the first tab. Connection failures show the offline
 * state; other failures go to the fragment's error handling with a go-home dialog strategy.
 */
package com.ixnerex.promotions.ui.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.LandingSalesCampaign;
import com.ixnerex.promotions.domain.LandingSalesCampaignBanner;
import com.ixnerex.promotions.ui.GoHomeErrorDialogStrategy;
import com.ixnerex.promotions.uri.PromotionsParameters;
import com.ixnerex.promotions.usecase.LandingSalesCampaignLoaderUseCase;

import java.util.List;

import org.slf4j.Logger;

class PromotionsListPresenter implements PromotionsListContract.Presenter, DefaultUseCaseListener {

    private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsListPresenter.class);

    private final AbstractFragment baseFragment;
    private final PromotionsListContract.View view;
    private final LandingSalesCampaignLoaderUseCase useCase;

    private final PromotionsParameters parameters;
    /**
     * Products of the last successful load, in the use case's order. This order fixes the tab
     * positions.
     */
    private List<ProductType> products;

    PromotionsListPresenter(@NonNull AbstractFragment baseFragment, @NonNull PromotionsListContract.View view, @Nullable PromotionsParameters parameters) {
        this.baseFragment = baseFragment;
        this.view = view;
        this.parameters = parameters;
        this.useCase = new LandingSalesCampaignLoaderUseCase();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        this.loadPromotions(false);
    }

    @Override
    public void loadPromotions(boolean force) {
        // force selects ALWAYS, so the retry reloads even after a finished load. start passes
        // false and gets ONCE.
        UseCaseHelper.registerUseCase(useCase, this, force ? UseCaseTrigger.ALWAYS : UseCaseTrigger.ONCE);
    }

    @Override
    public void openPromotionsList(ProductType productType) {
        // Reached both from the URI parameters and from page selections in the adapter. Every call
        // is tracked.
        view.goToTab(productType);
        trackShowedProduct(productType);
    }

    @Override
    public List<? extends LandingSalesCampaign> getPromotions(ProductType productType) {
        // Read each time a pager page is filled, so pages show the use case's current items.
        return useCase.getItems(productType);
    }

    @Override
    public void onPause() {
        UseCaseHelper.unregisterUseCase(useCase, this);
    }

    @Override
    public void onStartUseCase() {
        baseFragment.onStartUseCase();
    }

    @Override
    public void onUpdateUseCase() {
        baseFragment.onUpdateUseCase();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException e) {
        // Connection errors are logged and shown inline with a retry snackbar instead of an error
        // dialog.
        if (e instanceof ConnectionException) {
            LoggerUtils.logHandledException(LOGGER, e);
            view.showNoConnection();
        } else {
            DialogErrorDisplayer.setErrorDialogStrategy(e, new GoHomeErrorDialogStrategy());
            baseFragment.onFinishFailedUseCase(e);
        }

    }

    @Override
    public void onFinishUseCase() {
        // The order inside matters. Banner and footer reach the view before setTabs so the new
        // pager adapter starts with them, and showPromotions needs the adapter that setTabs
        // creates.
        baseFragment.executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                setPromotionBanner();
                products = Lists.newArrayList(useCase.getAvailableItems());
                if (!products.isEmpty()) {
                    // Example: with hotel and flight available, two tabs show. With only car, the
                    // tab strip is hidden but its single page still shows.
                    view.showTabs(products.size() > 1);
                    view.showLegalFooter(useCase.getLegalText());
                    view.setTabs(products);
                    view.showPromotions();

                    if (parameters != null) {
                        // Tracking happens inside openPromotionsList, so the first product is
                        // tracked here only when there are no parameters.
                        openPromotionsList(parameters.getProductType());
                    } else {
                        trackShowedProduct(products.get(0));
                    }
                } else {
                    view.showNoPromotions();
                }

                // Runs on both branches, so loading is dismissed whether or not any promotions
                // exist.
                view.showLoadingIndicator(false);
            }
        });

    }

    private void setPromotionBanner() {
        final LandingSalesCampaignBanner landingSalesCampaignBanner = useCase.getLandingSalesCampaignBanner();
        // A null banner leaves the view's current banner untouched, while a blank URL hides it.
        if (landingSalesCampaignBanner != null) {
            String url = landingSalesCampaignBanner.getPhoneUrl();
            if (StringUtils.isNotBlank(url)) {
                view.showBanner(url);
            } else {
                view.hideBanner();
            }
        }
    }

    private void trackShowedProduct(ProductType productType) {
        PromotionsAppModule.get().getAnalyticsSender().trackPromotionsTabShowed(productType);
    }
}
