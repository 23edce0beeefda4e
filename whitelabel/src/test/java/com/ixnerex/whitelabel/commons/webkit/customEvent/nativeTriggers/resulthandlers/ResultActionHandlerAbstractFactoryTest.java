/*
 * Drives ResultActionHandlerAbstractFactory with the JSON text a bottom sheet hands back and
 * applies each handler to the page's WebView through handleResult. "emit_event" becomes
 * JavaScript, evaluated on the page, that builds and dispatches a CustomEvent with the given name
 * and payload. "pop_back_parent" calls the back callback given to the factory. An unknown type or
 * unparseable text gives a null handler and one exception report.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W18: what a web bottom sheet returns goes back to the page that opened it (a DOM event) or closes that page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultActionHandlerAbstractFactoryTest {

    @Test
    public void bottomSheetResultReachesTheOpeningPage() {
        // Messages of reported exceptions, counted at the end.
        List<String> errors = new ArrayList<>();
        ExceptionTracker tracker = new ExceptionTracker() {
            @Override
            public void trackException(Exception e, String caller, String message, Map<String, ?> attributes) {
                errors.add(e.getMessage());
            }

            @Override
            public void trackBreadcrumb(String name, Map<String, ?> attributes) {
            }

            @Override
            public void trackBreadcrumb(String breadcrumb) {
            }
        };
        // Single-element array so the lambda can change the count from inside the closure.
        int[] backs = {0};
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        ResultActionHandlerAbstractFactory factory = new ResultActionHandlerAbstractFactory(tracker, () -> {
            backs[0]++;
            return Unit.INSTANCE;
        });
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(screen);
        screen.setContentView(page);

        // The JSON event name holds an escaped quote, so the name is dates."selected; the payload
        // object is passed through as the event's second argument.
        factory.createResultHandler("{\"type\":\"emit_event\",\"event_name\":\"dates.\\\"selected\",\"payload\":{\"detail\":{\"from\":\"2026-12-20\"}}}")
                .handleResult(page);
        // Drains the main looper so the script evaluation has run before the shadow is asked for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The quote in the name appears escaped again inside the JavaScript string literal, so the
        // script stays valid; the script is the failure message.
        assertTrue(script, script.contains("new CustomEvent(\"dates.\\\"selected\", {\"detail\":{\"from\":\"2026-12-20\"}});"));
        assertTrue(script.contains("document.dispatchEvent(event);"));

        // Nothing is drained here, so the back callback must run directly inside handleResult.
        factory.createResultHandler("{\"type\":\"pop_back_parent\"}").handleResult(page);
        // One back call, from pop_back_parent; the emit_event handler did not call it.
        assertEquals(1, backs[0]);

        // Unknown or broken results do nothing but are reported.
        assertNull(factory.createResultHandler("{\"type\":\"open_map\"}"));
        // Text that is not JSON also gives no handler instead of throwing.
        assertNull(factory.createResultHandler("not json"));
        // Two reports in total: one for the unknown type and one for the parse failure, none from
        // the two valid results.
        assertEquals(2, errors.size());
    }
}
