/*
 * Tests that the PDF viewer shares the file it was opened with. The test saves a small file
 * through FileStorage and opens the viewer with its absolute path in FILE_URI. After a tap on the
 * share item, it unwraps the chooser's send intent and checks the action, the read grant, the MIME
 * type and the content URI from the app's FileProvider.
 */
package com.ixnerex.whitelabel.commons.pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gm.despegar.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import storage.files.FileStorage;

/**
 * W20: the PDF viewer shares the file named by FILE_URI (here a cached voucher) through the app's FileProvider
 * (${applicationId}.commons.fileprovider), readable by the app chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

    @Test
    public void aSavedPdfIsSharedThroughTheFileProvider() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved with the same folder and name as the save below, so the path handed to the
        // viewer is the saved file.
        File pdf = new FileStorage(app, 0).resolveFile("vouchers", "v.pdf");
        // A header alone is enough, since nothing is rendered in this test.
        new FileStorage(app, 0).saveBytes("%PDF-1.4".getBytes(), "vouchers", "v.pdf");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                new Intent(app, PdfViewerActivity.class).putExtra("FILE_URI", pdf.getAbsolutePath())).setup().get();
        // (Robolectric has no PDF renderer, so the page itself isn't drawn here.)

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Masked so the check holds whatever other flags are set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("application/pdf", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The authority is the package name plus the provider suffix, so the URI must come from
        // the app's FileProvider and not from a raw file path.
        assertEquals(app.getPackageName() + ".commons.fileprovider", shared.getAuthority());
        assertEquals("v.pdf", shared.getLastPathSegment());
    }
}
