/*
 * Opens ReelsActivity twice through the app's link router, which carries a reels JSON as a query
 * parameter, and checks that a like given in the first visit comes back in the second. A
 * MockWebServer on port 8080 is started first and answers the first two requests with 404. The
 * helper waitFor drives the main looper between polls, and ids reads the reel ids the pager's
 * adapter currently holds. The server field is replaced when a bind fails, and @After shuts down
 * whichever instance is current.
 */
package com.ixnerex.whitelabel.reels.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.core2.BaseApplication;
import app.home.nav.UriHandlerManager;
import app.reels.ReelsAdapter;
import app.support3.JsonMapper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.gm.despegar.R;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;
import com.ixnerex.whitelabel.reels.model.ReelsDto;

import java.net.BindException;
import java.util.ArrayList;

import kotlin.text.Regex;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * W31: a like on a reel is kept (reels table) for the next visit; a reel's button reads its link's "cta".
 */
@RunWith(RobolectricTestRunner.class)
public class ReelsActivityTest {

    /**
     * Two reels, with r2 preselected. Only r1 has a link, whose query parameter cta is
     * percent-encoded, so "Book%20now" decodes to the "Book now" asserted at the end.
     */
    private static final String REELS = "{\"selectedId\":\"r2\",\"apiServiceUrl\":\"/reels/more\",\"videos\":["
            + "{\"id\":\"r1\",\"title\":\"Beach\",\"link\":\"https://www.site.com/hoteles?cta=Book%20now\"},{\"id\":\"r2\",\"title\":\"Snow\"}]}";
    /**
     * Not final because startBackend swaps in a fresh server after each failed bind.
     */
    private MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aLikeIsKeptForTheNextVisit() throws Exception {
        startBackend();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        ActivityController<ReelsActivity> first = open(REELS);
        ViewPager2 pager = first.get().findViewById(R.id.reels_view_pager);
        waitFor(() -> ids(pager).size() == 2);
        // ViewPager2's first child is its inner RecyclerView. Adapter position 1 is r2, the second
        // entry of "videos".
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        // A view holder exists only once that position has been laid out, so reading it before
        // this wait could give null.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View shown = list.findViewHolderForAdapterPosition(1).itemView;
        shown.findViewById(R.id.likedButton).performClick();
        // Destroying the first activity means the second open builds a new instance, so the like
        // can only come back from what was kept, not from live state.
        first.pause().stop().destroy();

        ReelsActivity again = open(REELS).get();
        ViewPager2 pagerAgain = again.findViewById(R.id.reels_view_pager);
        waitFor(() -> ids(pagerAgain).size() == 2);
        List<ReelsDto> reels = ((ReelsAdapter) pagerAgain.getAdapter()).getItems();
        // Index 0 is r1, which was never liked, and index 1 is r2, the reel tapped above.
        assertEquals(false, reels.get(0).getLiked());
        assertEquals(true, reels.get(1).getLiked());
        assertEquals("Book now", reels.get(0).getCtaTitle());
    }

    private static ActivityController<ReelsActivity> open(String reels) throws Exception {
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue(
                "[{\"regex\":\"/reels.*\",\"controllerType\":\"native\",\"nativeId\":\"reels\"}]",
                new TypeReference<ArrayList<UriHandler>>() { }));
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));
        Uri link = Uri.parse("https://www.site.com/reels").buildUpon().appendQueryParameter("reels", reels).build();
        // Null passes no navigation types to the resolver. The assertions then require an intent
        // aimed at ReelsActivity.
        Intent intent = router.resolveIntent2(link, null).getIntent();
        assertNotNull(intent);
        assertEquals(ReelsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReelsActivity.class, intent).setup();
    }

    private static List<String> ids(ViewPager2 pager) {
        ReelsAdapter adapter = (ReelsAdapter) pager.getAdapter();
        // An adapter that is not set yet gives an empty list instead of an exception, so waitFor
        // can poll it from the start.
        return adapter == null ? List.of() : adapter.getItems().stream().map(ReelsDto::getId).collect(Collectors.toList());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s. On timeout it returns quietly, and the caller's
        // next step fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Starts the backend of the app's setting (this machine, port 8080), waiting while another test run holds the port. */
    private void startBackend() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                server.start(8080);
                return;
            } catch (BindException busy) {
                // tries runs from 0 to 120, so after 121 failed binds (about 60 s of waiting) the
                // bind error is thrown.
                if (tries == 120) {
                    throw busy;
                }
                server = new MockWebServer();
                Thread.sleep(500);
            }
        }
    }
}
