package com.ixnerex.products;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;

import backend.Backend;

/** What the product job tests share: the backend with the AR site's configuration loaded from it, and reading screens. */
final class ProductJobs {

    private ProductJobs() {
    }

    /** Starts the backend and loads the AR site's configuration from it, as the country choice does. */
    static Backend start() {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        return backend;
    }

    /** Waits until the screen shows every one of the texts (each a whole text or part of one); returns what it shows. */
    static String shows(Activity screen, String... expected) {
        String[] shown = new String[1];
        try {
            AppRun.until(String.join(", ", expected), () -> {
                shown[0] = texts(screen.getWindow().getDecorView());
                for (String each : expected) {
                    if (!shown[0].contains(each)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            assertTrue(e.getMessage() + " in:\n" + shown[0], false);
        }
        return shown[0];
    }

    /** Every text that a view tree shows, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
