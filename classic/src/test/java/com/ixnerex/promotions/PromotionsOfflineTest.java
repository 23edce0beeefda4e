package com.ixnerex.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.ui.list.PromotionsListActivity;
import com.ixnerex.promotions.uri.PromotionsParameters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.Backend;

/** C120 with the backend down once the site is set: the deals' "No connection" lies above the bottom bar, and stays for a link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class PromotionsOfflineTest {

    @Test
    public void offlineDealsLeaveTheBottomBarToTap() {
        Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        Backend.start().stop();
        ActivityController<PromotionsListActivity> shown = Robolectric.buildActivity(PromotionsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromotionsListActivity.class)).setup();
        Activity deals = shown.get();
        AppRun.until("the retry", () -> AppRun.withText(deals.getWindow().getDecorView(), deals.getString(R.string.prmRetry)) != null);
        // A deals link for one product reaching the open screen has no tab to switch to yet: the retry stays.
        shown.newIntent(PromotionsListActivity.getStartIntent(deals, null, new PromotionsParameters(ProductType.HOTEL)));
        assertTrue(AppRun.withText(deals.getWindow().getDecorView(), deals.getString(R.string.prmRetry)).isShown());
        Rect retry = new Rect();
        Rect bar = new Rect();
        AppRun.withText(deals.getWindow().getDecorView(), deals.getString(R.string.prmRetry)).getGlobalVisibleRect(retry);
        ViewGroup tabs = deals.findViewById(R.id.navigationView);
        tabs.getGlobalVisibleRect(bar);
        assertTrue(retry + " over " + bar, retry.bottom <= bar.top);
        // The bar's Home tab leads home.
        AppRun.tap(tabs.getChildAt(0));
        assertEquals(HomeActivity.class, ClassicJobs.resolved(shadowOf(deals).getNextStartedActivity()));
    }
}
