/*
 * Opens a link that no screen handles and checks that the uri mapper sends it to the home and
 * keeps the original link as an extra. The token in the link reaches storage through a started
 * UseCaseService. The test finds that service among the services the app started, runs it by hand,
 * and polls the promotions repository until the token shows up.
 */
package com.ixnerex.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.repository.PromotionsRepositoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C12 with C121: an opened link that no screen handles goes home, and its discount token is kept for checkout. */
@RunWith(RobolectricTestRunner.class)
public class AppUriMapperTest {

    @Test
    public void unhandledLinkOpensHomeAndStoresItsDiscountToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The discounttoken query parameter carries the token that is later looked for in storage.
        String link = "https://www.site.invalid/promo?discounttoken=TK-1";

        Intent intent = AppLibApplication.get().getUriMapper().getIntentFromUri(app, null, link);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The original link travels on the intent as a Uri extra.
        assertEquals(Uri.parse(link), intent.getParcelableExtra("originalUri"));

        // PromotionsUriWatcher hands the token to a background use case.
        Intent service = shadowOf(app).getNextStartedService();
        // Skips started services with no component or of another class, and ends at null if none
        // of them is a UseCaseService.
        while (service != null && (service.getComponent() == null || !UseCaseService.class.getName().equals(service.getComponent().getClassName()))) {
            service = shadowOf(app).getNextStartedService(); // services the app's start-up asked for
        }
        // Robolectric only records started services, so the service is created and given one start
        // command here, with flags 0 and start id 1.
        Robolectric.buildService(UseCaseService.class, service).create().startCommand(0, 1);
        PromotionsContainer stored = null;
        // Polls up to 200 times with a 25 ms wait each, about 5 seconds in all, until the
        // container exists and holds a token, since the use case stores it off the test thread.
        for (int i = 0; i < 200 && (stored == null || stored.getDiscountsTokens().isEmpty()); i++) {
            Thread.sleep(25);
            stored = PromotionsRepositoryManager.get().getRepositoryInstance(PromotionsContainer.class).getUniqueInstance();
        }
        // On failure, the message shows the container (or null).
        assertTrue(String.valueOf(stored), stored != null && stored.getDiscountsTokens().contains("TK-1"));
    }
}
