/*
 * Sends an explicit broadcast to AppReviewBroadcastReceiver and checks that the receiver starts
 * AppReviewTransparentActivity in a new task. It then builds that activity from the captured
 * intent and checks that it finishes during its own setup.
 */
package com.ixnerex.whitelabel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W35: the app-review broadcast (the manifest's AppReviewBroadcastReceiver) opens the transparent review screen in a new
 * task, which asks for the in-app review and closes itself at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReviewBroadcastReceiverTest {

    @Test
    public void reviewBroadcastOpensTheReviewScreenWhichClosesItself() {
        Application app = RuntimeEnvironment.getApplication();
        // Targeting the receiver by class name delivers the broadcast to that receiver alone, with
        // no action or intent filter involved.
        app.sendBroadcast(new Intent().setClassName(app, AppReviewBroadcastReceiver.class.getName()));
        // Robolectric delivers the broadcast on the main looper, so nothing is started until it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppReviewTransparentActivity.class.getName(), started.getComponent().getClassName());
        // Masking with the flag checks that NEW_TASK is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        AppReviewTransparentActivity review = Robolectric.buildActivity(AppReviewTransparentActivity.class, started).setup().get();
        // setup runs create through resume, so isFinishing being true shows finish() was called on
        // the way.
        assertTrue(review.isFinishing());
    }
}
