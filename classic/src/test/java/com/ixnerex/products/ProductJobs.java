package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.AppRun;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.shopping.util.DomainUtils;

import backend.Backend;

/** What the product job tests share: the backend with the AR site's configuration loaded from it, reading screens, picking places. */
final class ProductJobs {

    private ProductJobs() {
    }

    /**
     * Starts the backend and loads the AR site's configuration from it, as the country choice does. The cities given are
     * the ones the app already knows from earlier searches (the lists' tabs would otherwise all fetch and store the same
     * city at once).
     */
    static Backend start(String... knownCities) {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        for (String city : knownCities) {
            assertEquals(city, DomainUtils.getCity(city).getId());
        }
        return backend;
    }

    /** Waits (up to a minute: the first screens of a loaded machine are slow) until the screen shows every text. */
    static String shows(Activity screen, String... expected) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            StringBuilder seen = new StringBuilder(texts(root));
            for (View list : AppRun.scrollables(root)) { // a list lays out only the rows on screen: a user scrolls it through
                while (AppRun.scroll(list, -list.getHeight())) {
                    // to its top
                }
                for (int step = 0; step < 100 && AppRun.scroll(list, list.getHeight() / 2); step++) {
                    seen.append(texts(list));
                }
                while (AppRun.scroll(list, -list.getHeight())) {
                    // back to its top
                }
            }
            String shown = seen.toString();
            boolean all = true;
            for (String each : expected) {
                all &= shown.contains(each);
            }
            if (all) {
                return shown;
            }
            assertTrue("no " + String.join(", ", expected) + " in:\n" + shown + "\nafter " + Backend.start().classic.log,
                    System.currentTimeMillis() < end);
            SystemClock.sleep(20);
        }
    }

    /** Types the text into a search screen's place field and picks the suggested place of that code. */
    static void pick(SearchAutoCompleteView field, String text, String code) {
        AppRun.tap(field);
        AutoCompleteTextView input = field.findViewById(R.id.search_input);
        input.setText(text);
        AppRun.until("the suggestions for " + text, () -> input.getAdapter() != null && suggestion(input, code) >= 0);
        int picked = suggestion(input, code);
        ListView dropDown = new ListView(field.getContext()); // the list the drop-down shows the suggestions in
        dropDown.setAdapter(input.getAdapter());
        input.getOnItemClickListener().onItemClick(dropDown, null, picked, picked);
    }

    private static int suggestion(AutoCompleteTextView input, String code) {
        for (int i = 0; i < input.getAdapter().getCount(); i++) {
            Object item = input.getAdapter().getItem(i);
            if (item instanceof AutocompleteItem && code.equals(((AutocompleteItem) item).getCode())) {
                return i;
            }
        }
        return -1;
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
