/*
 * Builds a WheelView on a three-item adapter whose rows are labelled by their index. It records
 * each change the changing listener reports, then drives setCurrentItem with a repeated position,
 * out-of-range positions and a valid one.
 */
package com.ixnerex.core.ui.wheel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.core.ui.wheel.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picker of the travel kit converters (unit, size, area code): a new position is told once, a wrong one is ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

    @Test
    public void tellsEachChangeOfTheCurrentItemAndIgnoresPositionsOutOfTheAdapter() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        // With three items, the only valid positions are 0 to 2.
        wheel.setViewAdapter(new AbstractWheelAdapter() {
            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText("item " + index);
                return view;
            }

            @Override
            public int getItemsCount() {
                return 3;
            }
        });
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });

        // Starting from 0, this is the first reported change, 0>2.
        wheel.setCurrentItem(2);
        // The same position again reports nothing.
        wheel.setCurrentItem(2);
        // 3 and -1 both fall outside 0..2, so the current item stays 2 and no change is reported.
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(-1);
        // Moving from 2 to 1 is the second and last reported change.
        wheel.setCurrentItem(1);

        assertEquals("[0>2, 2>1]", changes.toString());
        // The wheel keeps the last valid position it was given.
        assertEquals(1, wheel.getCurrentItem());
        // The current item is the middle row, between the item before and the item after.
        assertEquals("item 1", ((TextView) wheel.getChildAt(1)).getText().toString());
    }
}
