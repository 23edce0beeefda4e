/*
 * Each test starts GenericFragmentActivity through Robolectric with an intent that carries a
 * FragmentInfo under the INFO key, then checks the fragment placed in fragment_container_view and
 * whether the activity is finishing. The first test sends a FragmentInfo whose class exists and
 * checks how the arguments merge and how back is handled; the second sends no info, then info
 * naming a class that does not exist.
 */
package com.ixnerex.whitelabel.uicommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.fragment.FragmentInfo;

import com.gm.despegar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W4: the modal fragment host builds the screen named by the intent's FragmentInfo (the info's own arguments win over the
 * intent's extras), closes on back, and closes at once when the info is missing or names no class that exists.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericFragmentActivityTest {

    /**
     * The extra key the activity reads its FragmentInfo from; if it differs from the host's key,
     * every launch here looks like the missing-info case.
     */
    private static final String INFO = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO";

    @Test
    public void hostsTheFragmentOfTheFragmentInfo() {
        Bundle args = new Bundle();
        args.putString("title", "from info");
        // "title" is set both in the info's arguments and as an extra, while "origin" is only an
        // extra, so the checks show info arguments win on a clash and extras still reach the
        // fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                .putExtra(INFO, new FragmentInfo(Fragment.class.getName(), args))
                .putExtra("title", "from extras").putExtra("origin", "push");
        // setup() runs create, start and resume, so the fragment transaction has finished before
        // the fragment is looked up.
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertEquals(Fragment.class, shown.getClass());
        assertEquals("from info", shown.requireArguments().getString("title"));
        assertEquals("push", shown.requireArguments().getString("origin"));
        // Checked before back is pressed, so the finishing seen afterward comes from the back
        // press.
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutAUsableFragmentInfo() {
        Intent none = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class);
        assertTrue(Robolectric.buildActivity(GenericFragmentActivity.class, none).setup().get().isFinishing());

        // new Intent(none) copies the first intent, so the target activity stays the same and only
        // the FragmentInfo extra is added.
        Intent unknown = new Intent(none).putExtra(INFO, new FragmentInfo("app.NoSuchFragment", new Bundle()));
        assertTrue(Robolectric.buildActivity(GenericFragmentActivity.class, unknown).setup().get().isFinishing());
    }
}
