package com.ixnerex.whitelabel.commons.webkit.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.config2.WebKitSetup;
import app.core2.BaseApplication;
import app.fragment.FragmentInfo;
import app.home.nav.UriHandlerManager;
import app.support3.JsonMapper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import kotlin.text.Regex;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W16: a loyalty-programme link tapped in a web page of the app opens through the URI handlers; the configured join
 * paths get the configured redirect_to (added, or replacing the page's own), other loyalty paths go unchanged, and a
 * page already inside the programme is left to load its own links.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyWebViewUrlInterceptorTest {

    @Test
    public void loyaltyLinksOpenWithTheConfiguredRedirect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(), new JSONObject()
                .put("AND_LOYALTY_WEBVIEW_INTERCEPTOR_PATH_REGEX", "/club(/.*)?")
                .put("AND_LOYALTY_WEBVIEW_ADD_REDIRECT_TO_PATH_REGEX", "/club/join")
                .put("AND_LOYALTY_WEBVIEW_REDIRECT_TO_VALUE", "https://www.site.com/mobile-myAccount")
                .toString().getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.setContext(app);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue("[{\"regex\":\"/club(/.*)?\","
                + "\"controllerType\":\"webview\",\"navigationType\":\"modal\"}]", new TypeReference<ArrayList<UriHandler>>() { }));
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));

        WebKitSetup.INSTANCE.initialize(app); // as the splash does
        WebViewHost host = new WebViewHost() {
            @Override public boolean navigateToPreviousFragment(boolean notifyRefreshRequired) { return false; }
            @Override public String getWebViewId() { return null; }
            @Override public String getNavigationTitle() { return null; }
        };
        LoyaltyWebViewUrlInterceptor interceptor = new LoyaltyWebViewUrlInterceptor(new WebViewUrlInterceptorContext(null, router, host));
        WebView page = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        page.loadUrl("https://www.site.com/hotels");

        assertEquals("https://www.site.com/mobile-myAccount", opened(interceptor, page, "/club/join?ref=app").getQueryParameter("redirect_to"));
        Uri replaced = opened(interceptor, page, "/club/join?redirect_to=https%3A%2F%2Fother.example&ref=app");
        assertEquals("https://www.site.com/mobile-myAccount", replaced.getQueryParameter("redirect_to"));
        assertEquals("app", replaced.getQueryParameter("ref"));
        assertNull(opened(interceptor, page, "/club/benefits").getQueryParameter("redirect_to"));

        // Links of other sites and of other paths are not this interceptor's; inside the programme pages load their links.
        assertFalse(interceptor.shouldOverrideUrlLoading(page, Uri.parse("https://other.example/club/join")));
        assertFalse(interceptor.shouldOverrideUrlLoading(page, Uri.parse("https://www.site.com/flights")));
        page.loadUrl("https://www.site.com/club/benefits");
        assertFalse(interceptor.shouldOverrideUrlLoading(page, Uri.parse("https://www.site.com/club/join")));
        assertNull(shadowOf((Activity) page.getContext()).getNextStartedActivity());
    }

    /** The link tapped on the page is taken over, and the web screen it opens loads this address. */
    private static Uri opened(LoyaltyWebViewUrlInterceptor interceptor, WebView page, String link) {
        assertTrue(interceptor.shouldOverrideUrlLoading(page, Uri.parse("https://www.site.com" + link)));
        Intent intent = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        FragmentInfo info = intent.getParcelableExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO");
        return info.getArguments().getParcelable("com.ixnerex.whitelabel.fragment.argument.URI");
    }
}
