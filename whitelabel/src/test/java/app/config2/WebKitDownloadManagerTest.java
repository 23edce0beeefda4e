/*
 * Robolectric tests of the download hook that WebKitSetup hands to the webkit module, called
 * through DownloadManagerUtils on a plain FragmentActivity standing in for the web screen. The PDF
 * tests decode base64 and check the PdfViewerActivity intent and the saved file; the file-download
 * test checks that nothing is queued until the confirm dialog's positive button is pressed, then
 * reads the one request from the shadow DownloadManager and fakes its failed completion broadcast
 * to reach the listener. Each test initialises the setup and builds its own activity first.
 */
package app.config2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnerex.webkit.config.WebKit;
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils;
import com.ixnerex.whitelabel.commons.pdf.PdfViewerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * W20: the web's downloads through the download hook the app hands to the webkit module (WebKitSetup ->
 * WebKitDownloadManager): a base64 PDF is saved and opened in PdfViewerActivity (FILE_URI); a file download asks first
 * (DownloadDialogFragment) and, once confirmed, goes to the system DownloadManager (DownloadManagerHelper), whose
 * completion reaches the web's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WebKitDownloadManagerTest {

    /**
     * The bytes are compared back exactly, so the saved file must hold what was decoded, byte for
     * byte.
     */
    private static final byte[] PDF = "%PDF-1.4 quote".getBytes();
    private FragmentActivity web;
    private DownloadManagerUtils downloads;

    @Before
    public void setUp() {
        // Registers the app's download hook, so WebKit hands back the app's DownloadManagerUtils
        // on the next line.
        WebKitSetup.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        downloads = WebKit.INSTANCE.getDownloadManagerUtils();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme goes on before setup because the confirm dialog is an AppCompat AlertDialog,
        // which needs an AppCompat theme in its activity.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        web = controller.setup().get();
    }

    @Test
    public void aBase64PdfOpensInThePdfViewer() throws Exception {
        downloads.downloadPdf(web, "data:application/pdf;base64," + Base64.encodeToString(PDF, Base64.DEFAULT));

        Intent viewer = shadowOf(web).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // FILE_URI holds a plain file path, read back directly as a File.
        File saved = new File(viewer.getStringExtra("FILE_URI"));
        assertArrayEquals(PDF, Files.readAllBytes(saved.toPath()));

        // A second PDF replaces the first one.
        downloads.downloadPdf(web, Base64.encodeToString("%PDF-2".getBytes(), Base64.DEFAULT));
        assertArrayEquals("%PDF-2".getBytes(), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void dataThatIsNotBase64OpensNothing() {
        // A single base64 character cannot decode to any bytes; neither this nor null may open the
        // viewer.
        downloads.downloadPdf(web, "data:application/pdf;base64,A");
        downloads.downloadPdf(web, null);
        // getNextStartedActivity gives null when neither call started anything.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void aConfirmedFileDownloadGoesToTheDownloadManagerAndReportsItsEnd() {
        List<String> results = new ArrayList<>();
        DownloadManagerUtils.DownloadListener listener = new DownloadManagerUtils.DownloadListener() {
            @Override public void onSuccess(Uri uri, long downloadId) { results.add("ok " + downloadId); }
            @Override public void onError(long downloadId, int errorStatus) { results.add("error " + errorStatus); }
        };
        // The "../" in the disposition's filename must not reach the destination (checked below).
        Long id = downloads.enqueueDownloadRequest(web, "https://www.site.com/files/v.pdf",
                "attachment; filename=\"../voucher.pdf\"", "application/pdf",
                Collections.singletonMap("X-Token", "t1"), "Download?", "The voucher", listener);
        // Lets the dialog fragment's pending transaction run, so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is enqueued before the user confirms.
        assertNull(id);
        DownloadManager manager = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        assertEquals(0, shadowManager.getRequestCount());

        DialogFragment confirm = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("ConfirmDownloadDialogFragment");
        AlertDialog dialog = (AlertDialog) confirm.getDialog();
        // Pressing the positive button is what enqueues the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowManager.getRequestCount());
        // The shadow's request ids are not fixed in advance, so ids are scanned from 0 up to the
        // single queued request.
        long downloadId = 0;
        while (shadowManager.getRequest(downloadId) == null) downloadId++;
        DownloadManager.Request request = shadowManager.getRequest(downloadId);
        // Only the last path segment is checked; "voucher.pdf" shows the "../" was dropped.
        assertEquals("voucher.pdf", shadowOf(request).getDestination().getLastPathSegment());
        assertEquals("application/pdf", shadowOf(request).getMimeType());
        // The caller's headers are passed on to the download request.
        assertTrue(shadowOf(request).getRequestHeaders().contains(new Pair<>("X-Token", "t1")));

        // The system reports the download as failed: the web's listener hears it.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // The completion broadcast carries only the id; the status set on the shadow request is
        // what turns it into onError.
        web.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("error " + DownloadManager.STATUS_FAILED), results);
        // The confirm dialog has been dismissed by this point.
        assertFalse(confirm.isAdded());
    }
}
