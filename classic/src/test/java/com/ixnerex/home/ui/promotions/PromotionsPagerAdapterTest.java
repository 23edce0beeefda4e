/*
 * Checks how PromotionsPagerAdapter places existing pages after refreshPagerData. getItemPosition
 * finds a page's place from the banner in its tag: a page whose banner left the list gets
 * POSITION_NONE, and a kept banner's page gets its new index. The pages here are plain views
 * tagged by hand, so nothing is drawn.
 */
package com.ixnerex.home.ui.promotions;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnerex.home.domain.promotions.PromotionBanner;
import com.ixnerex.home.domain.promotions.PromotionsBannerList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C21, the home banner carousel: new banner data re-places the pages the pager already shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PromotionsPagerAdapterTest {

    /**
     * Builds a banner with only an id and an image address made from that id under the reserved
     * .invalid domain.
     */
    private static PromotionBanner banner(String id) {
        PromotionBanner banner = new PromotionBanner();
        banner.setId(id);
        banner.setImage("https://images.invalid/" + id + ".png");
        return banner;
    }

    private static PromotionsBannerList bannerList(PromotionBanner... banners) {
        PromotionsBannerList list = new PromotionsBannerList();
        for (PromotionBanner each : banners) {
            list.add(each);
        }
        return list;
    }

    @Test
    public void refreshDropsPagesOfRemovedBannersAndMovesTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        PromotionBanner first = banner("first");
        PromotionBanner second = banner("second");
        PromotionsPagerAdapter adapter = new PromotionsPagerAdapter(context, bannerList(first, second), pager);
        // Pages carry their banner as tag, as getView sets it.
        View firstPage = new View(context);
        firstPage.setTag(first);
        View secondPage = new View(context);
        secondPage.setTag(second);
        // Before the refresh the list is [first, second], so the second banner's page sits at
        // index 1.
        assertEquals(1, adapter.getItemPosition(secondPage));

        // The list becomes [second, third]: first is dropped and second moves from index 1 to 0,
        // so the count is 2, firstPage gets POSITION_NONE and secondPage gets 0.
        adapter.refreshPagerData(bannerList(second, banner("third")));

        assertEquals(2, adapter.getCount());
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(firstPage));
        assertEquals(0, adapter.getItemPosition(secondPage));
    }
}
