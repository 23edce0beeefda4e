/*
 * Checks the application class that the manifest supplies. It then runs HomeActivity through
 * setup() with a bare launcher intent and follows the captured intent into WelcomeActivity. The
 * visible texts of that screen are gathered by a depth-first walk of its decor view, printed, and
 * searched for two adjacent country labels.
 */
package com.ixnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C1/C2: the app starts from its manifest (AndroidApplication), the launcher routes a first start (no site saved) to the
 * country choice, and that first screen comes up. Prints the first screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicLaunchTest {

    @Test
    public void launcherRoutesAFirstStartToTheCountryChoice() {
        // No @Config names an application, so Robolectric uses the manifest's, and this confirms
        // which class that is.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // Building from the captured intent reproduces the start the system would perform.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        StringBuilder screen = new StringBuilder();
        texts(welcome.getWindow().getDecorView(), screen);
        System.out.println("First screen (" + welcome.getClass().getSimpleName() + "):" + screen);
        // The needle includes the newline-and-indent separators that texts() writes. The two names
        // must therefore be consecutive visible non-empty TextViews in walk order. The whole dump
        // is the failure message, so a failure shows the screen.
        assertTrue(screen.toString(), screen.toString().contains("\n  Argentina\n  Bolivia"));
    }

    /**
     * Pre-order walk: a view's own text comes before its children's. Any view that is not VISIBLE
     * (GONE or INVISIBLE) is skipped together with its whole subtree, because the check runs
     * before the recursion. Empty texts are left out.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
