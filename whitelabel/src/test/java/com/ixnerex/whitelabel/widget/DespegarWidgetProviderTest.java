/*
 * Each test writes a widget JSON string to the "preferences_store" preferences under
 * "widget_dto_key", then has Robolectric's ShadowAppWidgetManager place a small
 * DespegarWidgetProvider widget and return its drawn view. The checks find child views by id in
 * that view. The content is stored first so that it is already there when the widget is placed and
 * drawn.
 */
package com.ixnerex.whitelabel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gm.despegar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * W34: a placed home-screen widget is drawn from the stored widget content (small size: title, subtitle, button text);
 * content without title and subtitle gets the image-only layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DespegarWidgetProviderTest {

    @Test
    public void theWidgetShowsTheStoredContent() {
        // The "small" object holds the three texts that go into the title, subtitle and first
        // button text views.
        store("{\"widget_content\":{\"small\":{\"title\":\"Rio in May\",\"subtitle\":\"from 300\",\"button_text\":\"See\"}}}");
        View widget = placeWidget();
        assertEquals("Rio in May", ((TextView) widget.findViewById(R.id.small_widget_title)).getText().toString());
        assertEquals("from 300", ((TextView) widget.findViewById(R.id.small_widget_subtitle)).getText().toString());
        assertEquals("See", ((TextView) widget.findViewById(R.id.small_widget_button_1_text)).getText().toString());
        // The first button's container is shown when a button text is given.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.small_widget_button_1).getVisibility());
    }

    @Test
    public void contentWithoutTextGetsTheImageOnlyLayout() {
        // Empty title, no subtitle and an empty image list: no text at all.
        store("{\"widget_content\":{\"small\":{\"title\":\"\",\"image_list\":[]}}}");
        View widget = placeWidget();
        assertNotNull(widget.findViewById(R.id.small_widget_background));
        // The title view is not found at all, so the provider chose a different layout rather than
        // hiding the title.
        assertNull(widget.findViewById(R.id.small_widget_title));
    }

    private static void store(String widgetDto) {
        // commit() writes at once, so the value is stored before the widget is placed.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences_store", Context.MODE_PRIVATE).edit()
                .putString("widget_dto_key", widgetDto).commit();
    }

    private static View placeWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget with widget_layout_small as its first layout and returns the new widget
        // id.
        int id = widgets.createWidget(DespegarWidgetProvider.class, R.layout.widget_layout_small);
        // The view drawn from what the provider last set for this widget id.
        return widgets.getViewFor(id);
    }
}
