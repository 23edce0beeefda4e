/*
 * Shows PageLoadErrorDialogFragment for a WebView inside a themed AppCompatActivity, then drives
 * the dialog found through the support fragment manager. The positive button must call the retry
 * callback once, and the negative button must finish the activity.
 */
package com.ixnerex.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** W17: a page that fails to load shows one error dialog; Retry reloads through the caller, OK closes the web screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageLoadErrorDialogFragmentTest {

    @Test
    public void loadErrorDialogRetriesOrClosesTheScreen() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity; the AppCompat AlertDialog needs an
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity screen = controller.setup().get();
        WebView webView = new WebView(screen);
        AtomicInteger retries = new AtomicInteger();

        // The retry callback is a Kotlin function, so the lambda returns Unit.INSTANCE; it counts
        // its calls.
        PageLoadErrorDialogFragment.Companion.show(webView, R.string.wktRetry, () -> {
            retries.incrementAndGet();
            return Unit.INSTANCE;
        });
        // A second error while the dialog is up adds no second dialog.
        PageLoadErrorDialogFragment.Companion.show(webView, R.string.wktAccept, null);
        // One fragment: the second show changed nothing, and its text id is not the one the dialog
        // shows, as checked next.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());

        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals(screen.getString(R.string.wktRetry), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Click handling posted to the main looper runs here before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, retries.get());

        // With the first dialog gone, a new show puts one up again; no retry callback is given
        // this time.
        PageLoadErrorDialogFragment.Companion.show(webView, R.string.wktRetry, null);
        AlertDialog again = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)).getDialog();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
