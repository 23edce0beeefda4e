/*
 * Renders the promotions list: a tab strip over a ViewPager with one page per product, plus a
 * separate banner image, an empty layout and a no-connection layout with a retry snackbar. It
 * builds its presenter in onCreate from the URI parameters in its arguments, starts loading in
 * onResume and stops listening in onPause. After a successful load the presenter calls showBanner
 * or hideBanner, showTabs, showLegalFooter, setTabs and showPromotions, in that order. Banner and
 * footer values that arrive before a pager adapter exists are kept in fields and handed to each
 * new adapter, where the banner becomes a list header.
 */
package com.ixnerex.promotions.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.snackbar.SnackbarBuilder;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.commons.loading.NonBlockingLoading;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.HomeApi;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.uri.PromotionsParameters;

import java.io.Serializable;
import java.util.List;

public class PromotionsListFragment extends AbstractFragment implements PromotionsListContract.View {

    /**
     * Set through setPresenter by the presenter's constructor during onCreate, so it is non-null
     * by onResume.
     */
    private PromotionsListContract.Presenter presenter;

    private TabLayout tabLayout;
    private ImageView bannerView;
    private ViewGroup navigationViewContainer;
    private View emptyView;
    private View noConnectionView;
    private ViewPager listPager;

    /**
     * Null until the first setTabs, and replaced on each setTabs. Several methods check it to tell
     * whether tabs exist yet.
     */
    private PromotionsPagerAdapter pagerAdapter;
    /**
     * Last banner URL and footer text, kept so that a pager adapter built later receives them as
     * well.
     */
    private String bannerImageUrl;
    private String footerText;
    /**
     * Held so the retry action can dismiss it.
     */
    private Snackbar retrySnackbar;

    @Override
    public void setPresenter(PromotionsListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        if (active) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void setTabs(List<ProductType> products) {
        emptyView.setVisibility(View.GONE);
        noConnectionView.setVisibility(View.GONE);
        listPager.setVisibility(View.VISIBLE);
        // The old adapter is removed as page listener so that it stops reporting page selections
        // from its own product list.
        if (pagerAdapter != null) {
            listPager.removeOnPageChangeListener(pagerAdapter);
        }
        pagerAdapter = new PromotionsPagerAdapter(getActivity().getSupportFragmentManager(), getContext(), presenter, products);
        // From here on the banner shows as a header row inside each page, so the separate banner
        // view is hidden.
        pagerAdapter.setHeader(bannerImageUrl);
        pagerAdapter.setFooter(footerText);
        bannerView.setVisibility(View.GONE);
        listPager.setAdapter(pagerAdapter);
        listPager.addOnPageChangeListener(pagerAdapter);
    }

    @Override
    public void showTabs(boolean active) {
        tabLayout.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPromotions() {
        // Needs the adapter that setTabs creates. The presenter calls this right after setTabs.
        pagerAdapter.showPromotions();
    }

    @Override
    public void goToTab(ProductType productType) {
        // Before setTabs (still loading, no connection or no promotions) there is no tab to go to.
        if (pagerAdapter == null) {
            return;
        }
        // For a product that has no tab, getPage returns -1, and ViewPager clamps that to the
        // first page.
        int tab = pagerAdapter.getPage(productType);
        listPager.setCurrentItem(tab);

    }

    @Override
    public void showNoPromotions() {
        // Leaves the banner view and the tabs as they are, unlike showNoConnection.
        emptyView.setVisibility(View.VISIBLE);
        noConnectionView.setVisibility(View.GONE);
        listPager.setVisibility(View.GONE);
    }

    @Override
    public void showNoConnection() {
        // Dismisses loading here because the presenter's connection-failure path never calls
        // showLoadingIndicator(false).
        dismissLoading();
        noConnectionView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listPager.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        showRetrySnackbar();
    }

    @Override
    public void showBanner(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;

        // Before tabs exist, the image goes to the separate banner view. Afterwards only the
        // stored header changes, and it shows when pages are next filled, such as on
        // showPromotions or when a page is instantiated.
        if (pagerAdapter == null) {
            ImageLoaderUtils.displayImageWithoutDefault(this.bannerImageUrl, bannerView, true, true);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            pagerAdapter.setHeader(this.bannerImageUrl);
        }
    }

    @Override
    public void hideBanner() {
        // Clearing the field keeps a later setTabs from giving the old URL to the new adapter.
        this.bannerImageUrl = null;
        bannerView.setVisibility(View.GONE);
        if(pagerAdapter != null ) {
            pagerAdapter.setHeader(null);
        }
    }

    @Override
    public void showLegalFooter(String footerText) {
        // Stored for any adapter created later. An existing adapter uses it the next time its
        // pages are filled.
        this.footerText = footerText;
        if(pagerAdapter != null ) {
            pagerAdapter.setFooter(footerText);
        }
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.prm_promotions_list_content_fragment;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.prm_promotions_list_base_fragment;
    }

    @Override
    public FragmentLoading getDefaultLoading() {
        return new NonBlockingLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without parameters. The presenter then tracks the
        // first product instead of switching tabs.
        PromotionsParameters promotionsParameters = getArgument(PromotionsListActivity.URI_PARAMETERS);
        // The presenter registers itself with this view in its constructor, so the instance is not
        // kept here.
        new PromotionsListPresenter(this, this, promotionsParameters);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getAppBar();
        if(toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
        tabLayout = (TabLayout) findView(R.id.promoSlidingTabs);
        bannerView = (ImageView) findView(R.id.promotionBanner);
        navigationViewContainer = (ViewGroup) findView(R.id.navigationViewContainer);

        emptyView = findView(R.id.prmEmptyLayout);
        noConnectionView = findView(R.id.noConnectionView);
        listPager = (ViewPager) findView(R.id.fragmentPager);
        // The tab count and titles come from whichever adapter is later set on the pager.
        tabLayout.setupWithViewPager(listPager);
        addBottomNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the non-forced load, using the ONCE trigger.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the presenter from the use case so its callbacks stop while the screen is
        // paused.
        presenter.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the product type of the new parameters is used, to switch tabs. Before the tabs
        // exist, goToTab does nothing.
        Serializable promotionsParameters = intent.getSerializableExtra(PromotionsListActivity.URI_PARAMETERS);
        if (promotionsParameters != null) {
            presenter.openPromotionsList(((PromotionsParameters)promotionsParameters).getProductType());
        }
    }

    private void addBottomNavigation() {
        if (HomeApi.isAvailable()) {
            View navigationView = HomeApi.get().getNavigationView(navigationViewContainer, 1);
            navigationViewContainer.addView(navigationView);

            // The re-layout is posted so the loading layout is measured again after the added
            // navigation view has been laid out.
            final FrameLayout loadingLayout = (FrameLayout) findView(R.id.loadingLayout);
            loadingLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.requestLayout();
                }
            });
        }
    }

    /**
     * Builds an indefinite snackbar anchored to noConnectionView. Its action forces a reload and
     * then dismisses the snackbar.
     */
    private void showRetrySnackbar() {
        SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.setDescription(R.string.prmNoConnection);
        snackbarBuilder.setActionTextResId(R.string.prmRetry);
        snackbarBuilder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.loadPromotions(true);
                clearRetrySnackbar();
            }
        });
        snackbarBuilder.setParentLayoutId(R.id.noConnectionView);
        snackbarBuilder.setDuration(Snackbar.LENGTH_INDEFINITE);
        retrySnackbar = snackbarBuilder.build(getActivity());
        retrySnackbar.show();

        final View snackbarView = retrySnackbar.getView();
        // The behavior can only be swapped once the snackbar view carries CoordinatorLayout
        // params, so this is done on its first layout and the listener then removes itself. Swipe
        // dismissal is turned off so the retry cannot be swiped away.
        snackbarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams lp = snackbarView.getLayoutParams();
                if (lp instanceof CoordinatorLayout.LayoutParams) {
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
        // Clearing the field makes a second call do nothing.
        if (retrySnackbar != null) {
            retrySnackbar.dismiss();
            retrySnackbar = null;
        }
    }
}
