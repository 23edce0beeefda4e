/*
 * Each test starts its own MockWebServer and a bare Robolectric Activity, fetches voucher links
 * from that server through a downloader, and then asks a VoucherLinkHandler over the same screen's
 * FileStorage about those links. The first test uses the downloader held by EntrySingletons and
 * also follows a claimed link into the PDF viewer. The second builds its downloader with
 * VoucherPdfDownloaderProvider. Downloads run inside runBlocking, so their files are written
 * before the handler is asked.
 */
package app.deeplink.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.whitelabel.commons.pdf.PdfViewerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.voucher.pdf.VoucherPdfDownloader;
import app.voucher.pdf.VoucherPdfDownloaderProvider;
import coroutines.EntrySingletons;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import storage.files.FileStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * W20/W24: the trip's vouchers are downloaded ahead (EntrySingletons' downloader over FlightStatusApi.fetchFromUrl into
 * FileStorage "vouchers/<name of the link>.pdf"); a voucher link whose PDF is cached is claimed by VoucherLinkHandler and
 * opens PdfViewerActivity on that file, one without a cached PDF is not claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherLinkHandlerTest {

    /**
     * Body the server returns; the file handed to the viewer must hold exactly these bytes.
     */
    private static final byte[] PDF = "%PDF-1.4 voucher".getBytes();
    private final MockWebServer server = new MockWebServer();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aDownloadedVoucherOpensInThePdfViewer() throws Exception {
        String voucher = server.url("/vouchers/hotel.pdf?id=1").toString();
        String other = server.url("/vouchers/hotel.pdf?id=2").toString();
        server.enqueue(new MockResponse().setBody(new Buffer().write(PDF)));
        // Built before any download and asked again after it, so what canHandle answers follows
        // what storage holds at the time of each call.
        VoucherLinkHandler handler = new VoucherLinkHandler(new FileStorage(screen, 0), 1);
        assertFalse(handler.canHandle(screen, voucher));

        download(Arrays.asList(voucher));
        // The recorded path keeps the query, so the link is fetched as given, query included.
        assertEquals("/vouchers/hotel.pdf?id=1", server.takeRequest().getPath());

        assertTrue(handler.canHandle(screen, voucher));
        // Another link (even one differing only in its query) has no cached PDF.
        assertFalse(handler.canHandle(screen, other));
        assertFalse(handler.canHandle(screen, null));

        handler.handle(screen, voucher);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // FILE_URI carries a plain file path here: reading it back gives the served bytes, so the
        // viewer opens the stored copy rather than the remote link.
        assertArrayEquals(PDF, Files.readAllBytes(new File(viewer.getStringExtra("FILE_URI")).toPath()));

        // A cached voucher is not fetched again.
        download(Arrays.asList(voucher));
        // The count covers the whole test, so 1 means the second download never reached the
        // server.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aVoucherTheServerRefusesIsNotCachedAndTheOthersStillAre() throws Exception {
        String refused = server.url("/vouchers/flight.pdf").toString();
        String served = server.url("/vouchers/car.pdf").toString();
        // Responses go out in the order they were queued; the checks below hold only if the
        // refused link is fetched first and gets the 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(PDF)));

        // (EntrySingletons keeps the first test's application: this one builds its own downloader.)
        VoucherPdfDownloader downloader = VoucherPdfDownloaderProvider.INSTANCE.create(screen);
        // Java calls the suspend getDocuments by passing runBlocking's continuation, and
        // runBlocking waits for it; the 404 must not end the call early, or car.pdf would never be
        // stored.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> downloader.getDocuments(Arrays.asList(refused, served), continuation));

        // A new handler over a new FileStorage still finds car.pdf, so what the downloader writes
        // is reached through the screen's file storage.
        VoucherLinkHandler handler = new VoucherLinkHandler(new FileStorage(screen, 0), 1);
        assertFalse(handler.canHandle(screen, refused));
        assertTrue(handler.canHandle(screen, served));
    }

    /**
     * Blocks on the EntrySingletons cache until it has handled every link given.
     */
    private static void download(List<String> urls) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> EntrySingletons.INSTANCE.getCache().getDocuments(urls, continuation));
    }
}
