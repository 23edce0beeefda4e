package app.home.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import app.core2.BaseApplication;
import app.support3.JsonMapper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;

import java.util.ArrayList;

import kotlin.text.Regex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W5: links are routed by the remote URI handlers: native ids open their screen, handlers of a later build wait, other sites leave the app. */
@RunWith(RobolectricTestRunner.class)
public class UriHandlerManagerTest {

    private static final String HANDLERS = "["
            + "{\"regex\":\"/login.*\",\"controllerType\":\"native\",\"nativeId\":\"login\"},"
            + "{\"regex\":\"/account/confirm\",\"controllerType\":\"native\",\"nativeId\":\"confirmAccount\"},"
            + "{\"regex\":\"/account/confirm\",\"controllerType\":\"native\",\"nativeId\":\"login\",\"onlyActiveSinceBuildNumber\":999999999},"
            + "{\"regex\":\"/skip/.*\",\"requirements\":[\"mustSkipAllNavigation\"]}]";

    @Test
    public void linksAreRoutedByTheRemoteHandlers() throws Exception {
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        // As loadHandlers leaves them after reading AND_HANDLERS_CONFIG / AND_HANDLERS_DOMAIN.
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue(HANDLERS, new TypeReference<ArrayList<UriHandler>>() { }));
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));

        Intent login = router.resolveIntent2(Uri.parse("https://www.site.com/login?from=checkout"), null).getIntent();
        assertEquals("com.ixnerex.whitelabel.app.ui.LoginTransparentActivity", login.getComponent().getClassName());
        assertEquals("https://www.site.com/login?from=checkout", login.getStringExtra("REFERRER"));

        // The handler meant for a later app build is not used yet.
        Intent confirm = router.resolveIntent2(Uri.parse("https://www.site.com/account/confirm?token=abc"), null).getIntent();
        assertEquals("com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity", confirm.getComponent().getClassName());
        assertEquals("abc", confirm.getData().getQueryParameter("token"));

        // The same path on another site is not opened natively: it goes to the browser.
        installBrowser();
        Intent outside = router.resolveIntent2(Uri.parse("https://other.example/login"), null).getIntent();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/login", outside.getDataString());
        assertNull(outside.getComponent());
        assertEquals("com.example.browser", outside.getPackage());

        // A skipping handler asks for no navigation at all.
        assertTrue(router.resolveIntent2(Uri.parse("https://www.site.com/skip/x"), null).getIntentionallySkipped());
        assertNull(router.resolveIntent2(Uri.parse("https://www.site.com/skip/x"), null).getIntent());
    }

    /** A browser app that takes browsable https links, as a device has. */
    public static void installBrowser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/")).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(BaseApplication.getInstance().getPackageManager()).addResolveInfoForIntent(probe, browser);
    }
}
