/*
 * Parses a partner navigation-bar config with the app's Gson and serves it through an anonymous
 * repository. It then checks what NavigationBarConfigResolverImpl returns for web-view URLs and
 * for native screen ids. Contexts that match no rule fall back to the defaults, and the TITLE
 * default is returned rather than the LOGO one. Resolving a URL that differs from the previous one
 * only in its query returns null. The resolver therefore keeps the last URL between calls, and the
 * order of the calls matters.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain;
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain;
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.NativeNavigationBarContext;
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext;
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig;
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel;
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository;
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser;
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W21: the partner navigation-bar config picks the toolbar for the page the web view opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationBarConfigResolverImplTest {

    /**
     * Two defaults (LOGO, then TITLE) and two rules: a WEB_VIEW rule whose regex "/hotels/.*"
     * covers URLs such as .../hotels/12, and a NATIVE rule keyed by the native_id "reels".
     */
    private static final String CONFIG = "{\"navigation_configs\":{"
            + "\"default_navigation_config\":["
            + "  {\"main\":{\"type\":\"LOGO\",\"logo_url\":\"https://img/logo.png\"}},"
            + "  {\"main\":{\"type\":\"TITLE\",\"title_text\":\"Default title\"}}],"
            + "\"rules\":["
            + "  {\"type\":\"WEB_VIEW\",\"regex\":\"/hotels/.*\",\"navigation_config\":{\"main\":{\"type\":\"LOGO\",\"logo_url\":\"https://img/hotels.png\"}}},"
            + "  {\"type\":\"NATIVE\",\"native_id\":\"reels\",\"navigation_config\":{\"main\":{\"type\":\"TITLE\",\"title_text\":\"Reels\"}}}]}}";

    @Test
    public void webPagesAndNativeScreensGetTheirToolbar() {
        NavigationBarConfigModel model = GsonParser.INSTANCE.getGson().fromJson(CONFIG, NavigationBarConfigModel.class);
        // Serves the parsed model and no tooltips, so the resolver runs without any stored or
        // fetched config.
        NavigationBarRepository repository = new NavigationBarRepository() {
            @Override
            public NavigationBarConfigModel getNavigationBarConfigs() {
                return model;
            }

            @Override
            public List<TooltipModel> getNavigationBarTooltips() {
                return List.of();
            }
        };
        // One resolver serves every call, since the null result below depends on the web-view URL
        // resolved just before it.
        NavigationBarConfigResolverImpl resolver = new NavigationBarConfigResolverImpl(repository);

        // A page matching the rule's regex gets the rule's toolbar.
        NavigationBarConfig hotels = resolver.resolve(new WebViewNavigationBarContext("https://www.site.com/hotels/12?adults=2"));
        // The message argument prints the resolved config if the type check fails.
        assertTrue(String.valueOf(hotels), hotels.getMain() instanceof OnlyLogoNavigationMain);
        assertEquals("https://img/hotels.png", ((OnlyLogoNavigationMain) hotels.getMain()).getLogoUrl());

        // A query-only change on the same page is no navigation: nothing changes.
        assertNull(resolver.resolve(new WebViewNavigationBarContext("https://www.site.com/hotels/12?adults=3")));

        // Any other page gets the title default (the logo default is skipped).
        NavigationBarConfig flights = resolver.resolve(new WebViewNavigationBarContext("https://www.site.com/flights"));
        // The cast is also a check: had the LOGO default been returned, it would throw
        // ClassCastException here.
        assertEquals("Default title", ((OnlyTitleNavigationMain) flights.getMain()).getTitleText());

        // Native screens: by their id, else the title default.
        assertEquals("Reels", ((OnlyTitleNavigationMain) resolver.resolve(new NativeNavigationBarContext("reels")).getMain()).getTitleText());
        // No rule has the native id "login", so the native context also falls back to the title
        // default.
        assertEquals("Default title", ((OnlyTitleNavigationMain) resolver.resolve(new NativeNavigationBarContext("login")).getMain()).getTitleText());
    }
}
