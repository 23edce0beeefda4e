package com.ixnerex.whitelabel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.gm.despegar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * W13: the confirm-account link screen. A link without ?token= says the confirmation failed and closes (the request path
 * with a token is not covered: see notes tests-whitelabel2.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAccountTransparentActivityTest {

    @Test
    public void aLinkWithoutTokenFailsAtOnce() {
        ConfirmAccountTransparentActivity activity = open("https://www.site.com/account/confirm");
        assertTrue(activity.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirmFailure), ShadowToast.getTextOfLatestToast());
    }

    private static ConfirmAccountTransparentActivity open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmAccountTransparentActivity.class)
                .setData(Uri.parse(link));
        return Robolectric.buildActivity(ConfirmAccountTransparentActivity.class, intent).setup().get();
    }
}
