/*
 * Checks that HomeUriHandler builds a HomeActivity intent from a home link: the link's tid query
 * value becomes the USER_WEB_ID extra and FLAG_ACTIVITY_CLEAR_TOP is set, while the default intent
 * carries no web id.
 */
package com.ixnerex.home.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C21, the home deep link: the link's web id reaches the extra that HomeFragment reads ("USER_WEB_ID"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeUriHandlerTest {

    @Test
    public void homeLinkOpensTheHomeScreenWithTheWebId() {
        Context context = RuntimeEnvironment.getApplication();
        // The tid parameter holds "web-123", which is the value expected back in the extra.
        Uri link = Uri.parse("https://www.site.invalid/?tid=web-123");

        Intent intent = new HomeUriHandler().createMainIntent(context, link);

        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("web-123", intent.getStringExtra("USER_WEB_ID"));
        // A bitwise test, so the check still passes when other flags are set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The fallback intent ignores the link.
        assertNull(new HomeUriHandler().createDefaultIntent(context, link).getStringExtra("USER_WEB_ID"));
    }
}
