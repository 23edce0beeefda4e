/*
 * Renders the promotions banner section, where one holder wraps an auto-flipping ViewPager and a
 * TabLayout page indicator. Each bind applies the flip interval, creates the pager adapter once
 * and afterwards refreshes it with the new banner list. The indicator is shown and linked to the
 * pager only when there are at least two banners.
 */
package com.ixnerex.home.ui.homelist.viewtypes.promotions;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.home.R;
import com.ixnerex.home.analytics.remoteconfig.HomeRemoteConfigParameter;
import com.ixnerex.home.domain.promotions.PromotionsBannerList;
import com.ixnerex.home.ui.AutoFlipViewPager;
import com.ixnerex.home.ui.homelist.viewtypes.HomeSectionViewType;
import com.ixnerex.home.ui.promotions.PromotionsPagerAdapter;

public class PromotionsViewType extends HomeSectionViewType<PromotionsBannerList, PromotionsViewType.PromotionsViewHolder> {

    /**
     * Read once from remote config when this view type is constructed, so later config changes do
     * not reach this instance.
     */
    private long pagerFlipInterval = FirebaseRemoteConfigHelper.getLong(HomeRemoteConfigParameter.HOM_BANNER_SCROLL_TIMER);

    public PromotionsViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }


    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_banner;
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        PromotionsViewHolder holder = new PromotionsViewHolder(view);
        // The holder constructor leaves both views unset; they are assigned here right after
        // construction.
        holder.bannerPager = (AutoFlipViewPager) view.findViewById(R.id.bannerPager);
        holder.bannerIndicator = (TabLayout) view.findViewById(R.id.bannerIndicator);
        return holder;
    }

    @Override
    public void fillHolderFromItem(PromotionsBannerList item, PromotionsViewHolder holder) {
        AutoFlipViewPager bannerPager = holder.bannerPager;
        bannerPager.setFlipInterval(pagerFlipInterval);

        // A recycled holder already has an adapter, so that adapter is refreshed with the new list
        // instead of a second one being created.
        if (bannerPager.getAdapter() == null) {
            bannerPager.setAdapter(new PromotionsPagerAdapter(getContext(), item, bannerPager));
        } else {
            ((PromotionsPagerAdapter) bannerPager.getAdapter()).refreshPagerData(item);
        }

        //indicator
        if (item.size() > 1) {
            holder.bannerIndicator.setVisibility(View.VISIBLE);
            holder.bannerIndicator.setupWithViewPager(holder.bannerPager);
        } else {
            // With zero or one banner there is nothing to page between, so the indicator is
            // hidden.
            holder.bannerIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected Class<PromotionsBannerList> getItemClass() {
        return PromotionsBannerList.class;
    }

    class PromotionsViewHolder extends RecyclerView.ViewHolder {

        TabLayout bannerIndicator;
        AutoFlipViewPager bannerPager;

        PromotionsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
