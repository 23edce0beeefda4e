/*
 * Each test runs against a remote config that lists AR then BR. The config is written to
 * files/remote_config.json and activated before each test. The first test opens the selector
 * through the app's intent helper, taps the second row and checks the site country, the default
 * locale, the GENERAL events and that the activity finishes. The second test pushes the selector
 * over a bare Fragment on the back stack and checks that a tap only pops it. The default locale is
 * restored after each test because picking a country changes it for the whole JVM.
 */
package com.ixnerex.whitelabel.home.ui.country.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseApplication;
import app.fragment.FragmentInfo;

import com.gm.despegar.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W16/W23: the account's country selector lists the countries of the remote config; a tapped flag makes its country the
 * site's (with its locale), tells the GENERAL listeners (the account screen) and closes the selector.
 */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectorAccountFragmentTest {

    /**
     * The second test passes a FragmentInfo under this key so that the activity starts on a bare
     * Fragment.
     */
    private static final String INFO = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO";

    /**
     * Captured when JUnit creates the instance, which is before that instance's test runs, so
     * restoreLocale returns to the locale the test found.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    /**
     * The file is written before fetchAndActivate so that the activated values hold both countries
     * in this order.
     */
    @Before
    public void countriesInTheRemoteConfig() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONArray countries = new JSONArray()
                .put(country("AR", "Argentina", "www.site.com.ar"))
                .put(country("BR", "Brasil", "www.site.com.br"));
        // The remote config as fetched (the stand-in reads files/remote_config.json).
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(),
                new JSONObject().put("AND_COUNTRY_SELECTOR_LIST", countries.toString()).toString().getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.setContext(app);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void aTappedFlagSelectsItsCountryTellsTheAccountAndCloses() {
        List<String> general = new ArrayList<>();
        // Records every event name on the GENERAL channel, so the test can check that exactly one
        // USER_CHANGE_COUNTRY_SELECTED is sent.
        BaseApplication.getInstance().getSettings().getEventBus().subscribe("GENERAL", event -> general.add(event.getEventName()));

        // The account's country selection, as the app's navigator opens it.
        Intent intent = BaseApplication.getInstance().getSettings().getIntentHelper()
                .getCountrySelectionAccountIntent(RuntimeEnvironment.getApplication());
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        // The selector is the fragment in fragment_container_view; rows() lays its list out so the
        // rows exist as children.
        RecyclerView list = rows(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view));

        // One row per configured country, in config order, so index 1 is Brasil.
        assertEquals(2, list.getChildCount());
        assertEquals("Brasil", name(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        // Runs the work the click posted on the main looper before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("BR", BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode());
        // BR becomes the pt_BR locale, set as the JVM default, which restoreLocale undoes.
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        assertEquals(List.of("USER_CHANGE_COUNTRY_SELECTED"), general);
        // When the selector is the activity's own screen, closing it finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedOverAnotherScreenOnlyTheSelectorCloses() {
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                        .putExtra(INFO, new FragmentInfo(Fragment.class.getName(), new Bundle()))).setup().get();
        CountrySelectorAccountFragment selector = new CountrySelectorAccountFragment();
        // addToBackStack lets closing the selector pop back to the bare Fragment instead of
        // finishing the activity.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_view, selector).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();

        // Row 0 is Argentina, so the site country becomes AR.
        rows(selector).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("AR", BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode());
        assertFalse(activity.isFinishing());
        // The container holds the bare Fragment again, so the selector was popped.
        assertEquals(Fragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view).getClass());
    }

    /**
     * Builds one list entry. The image name is the lower-cased code, e.g. "BR" gives "br.png".
     * Locale.ROOT keeps that mapping independent of the default locale, which the tests change.
     */
    private static JSONObject country(String code, String name, String domain) throws Exception {
        return new JSONObject().put("country_code", code).put("country_name", name)
                .put("country_image", code.toLowerCase(Locale.ROOT) + ".png").put("country_domain", domain);
    }

    private static RecyclerView rows(Fragment selector) {
        // The fragment's root view is the list itself; requireView throws if the view is not
        // created yet.
        RecyclerView list = (RecyclerView) selector.requireView();
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create its row
        // views, so getChildCount and getChildAt see them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String name(View row) {
        // Reads the text that a row shows in its countryName view.
        return ((TextView) row.findViewById(R.id.countryName)).getText().toString();
    }
}
