package com.ixnerex.whitelabel.commons.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixnerex.whitelabel.commons.domain.BrandConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W8: a shared page becomes an attribution link that carries the page (encoded) as deep link and fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustDeepLinkShareBuilderTest {

    private static final BrandConfig BRAND = new BrandConfig() {
        @Override
        public String getAdjustTracker() {
            return "abc123";
        }

        @Override
        public String getAdjustHost() {
            return "https://brand.go.link/";
        }
    };

    @Test
    public void sharedPageBecomesAnAttributionLink() {
        String page = "https://www.site.com/hotels/12?adults=2#reviews";
        String encoded = "https%3A%2F%2Fwww.site.com%2Fhotels%2F12%3Fadults%3D2%23reviews";
        // The page's query goes on with '&'; its fragment moves to the end.
        assertEquals("https://brand.go.link/www.site.com/hotels/12?adults=2&adj_t=abc123&adj_deep_link=" + encoded
                        + "&adj_fallback=" + encoded + "#reviews",
                AdjustDeepLinkShareBuilder.INSTANCE.build(page.replace("www.", "mobile-wl."), BRAND));

        // Without a query the parameters start with '?'.
        assertEquals("https://brand.go.link/www.site.com/trips?adj_t=abc123&adj_deep_link=https%3A%2F%2Fwww.site.com%2Ftrips"
                        + "&adj_fallback=https%3A%2F%2Fwww.site.com%2Ftrips",
                AdjustDeepLinkShareBuilder.INSTANCE.build("https://www.site.com/trips", BRAND));
    }
}
