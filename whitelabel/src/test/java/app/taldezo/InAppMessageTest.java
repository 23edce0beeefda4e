package app.taldezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.core2.BaseApplication;
import app.inappmessage.InAppMessageCenterDialog;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pk.InAppMessageTask;
import taldezo.AppServices;

/**
 * W32: on the home, the session's in-app trigger (InAppMessageTask, "OPENAPP") shows the member's campaign for that event
 * from the in-app service (this machine) in the centre dialog; once closed it is not shown again within its frequency.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {

    private static final String CAMPAIGNS = "["
            + "{\"id\":\"other\",\"name\":\"Other\",\"priority\":9,\"frequency\":0,\"contentType\":\"STATIC\","
            + "\"content\":{\"title\":\"Not this one\"},\"events\":[\"LOGIN\"]},"
            + "{\"id\":\"welcome\",\"name\":\"Welcome\",\"priority\":1,\"frequency\":7,\"contentType\":\"STATIC\","
            + "\"content\":{\"title\":\"Welcome back\",\"description\":\"Deals for you\",\"buttonTitle\":\"See\"},\"events\":[\"OPENAPP\"]}]";

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theOpenAppTriggerShowsTheCampaignOnceWithinItsFrequency() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/kauai/in-app/campaigns/")
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody(CAMPAIGNS)
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start(8080);
        BaseApplication.getInstance().getSettings().selectCountry("AR");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        AppServices.INSTANCE.setEventType("OPENAPP");
        new InAppMessageTask(BaseApplication.getInstance().getSettings().getCachePool(), 0).run();
        InAppMessageCenterDialog dialog = awaitDialog(home);
        assertNotNull("no in-app dialog shown", dialog);
        assertEquals("welcome", dialog.campaign.getId());
        RecordedRequest call = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(call.getPath(), call.getPath().startsWith("/kauai/in-app/campaigns/AR/1/"));

        // Closed: the campaign counts as shown; the next trigger within its 7 days shows nothing.
        dialog.requireDialog().findViewById(R.id.ivb_dialog_center_close_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(awaitDialog(home));
        new InAppMessageTask(BaseApplication.getInstance().getSettings().getCachePool(), 0).run();
        assertNull(awaitDialog(home));
    }

    private static InAppMessageCenterDialog awaitDialog(HomeActivity home) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof InAppMessageCenterDialog && f.isAdded()) {
                    return (InAppMessageCenterDialog) f;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
