/*
 * Drives the luggage checklist, first through its use cases and then through its screens. The
 * loader and the synchronize use case share the stored luggage, so a later load sees the tick and
 * the item that an earlier save wrote. Then the checklist's menu starts the add screen for a
 * result. The test types a name on that screen, picks the single remaining row, and hands the add
 * screen's result back to the checklist under the same intent. Last, it waits until the checklist
 * shows the new item.
 */
package com.ixnerex.travelkit.usecase.myluggage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.myluggage.AddLuggageItemActivity;
import com.ixnerex.travelkit.ui.myluggage.AddLuggageItemFragment;
import com.ixnerex.travelkit.ui.myluggage.MyLuggageActivity;

import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * C127, the luggage checklist: the default list on first use, then ticks and added items kept in SQLite; the add screen's
 * list, filtered by the typed name (or offering it as a new item), hands the picked item back to the checklist.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLuggageUseCaseTest {

    @Test
    public void checklistStartsWithTheDefaultsAndKeepsTicksAndAddedItems() {
        // On the first load nothing is checked and the list holds only the default items.
        Luggage luggage = load();
        int defaults = luggage.getLuggageItems().size();
        assertTrue(defaults > 0);
        assertEquals(0, luggage.getCheckCount());

        LuggageItem first = luggage.getUnCheckedLuggageItems().get(0);
        // This only ticks the item in memory; the save below persists the tick together with the
        // added item.
        luggage.toogleItemChecked(first);
        // After this save, the reload must count one item more than the defaults.
        save(luggage, new LuggageItem("Snorkel", true));

        Luggage reloaded = load();
        assertEquals(defaults + 1, reloaded.getLuggageItems().size());
        assertTrue(reloaded.isItemChecked(first));
        assertTrue(reloaded.isItemUnchecked(new LuggageItem("Snorkel", true)));

        // The checklist's add screen lists every item; a typed name that none has is offered as a new item, whose pick joins
        // the checklist.
        backend.Backend.start();
        ClassicJobs.configuration();
        MyLuggageActivity list = Robolectric.buildActivity(MyLuggageActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.kitLuggageAddItem);
        // The intent of the add screen is kept so that its result can be delivered back to the
        // checklist for this same request.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        AddLuggageItemActivity add = Robolectric.buildActivity(AddLuggageItemActivity.class, asked.intent).setup().get();
        ListView items = add.findViewById(android.R.id.list);
        // Waits until the adapter exists and has more than one row, because the items fill in
        // later.
        AppRun.until("the items", () -> items.getAdapter() != null && items.getAdapter().getCount() > 1);
        ((EditText) add.findViewById(R.id.searchText)).setText("Kazoo");
        // Once the typed name matches no item, exactly one row remains: the name offered as a new
        // item.
        AppRun.until("the new item alone", () -> items.getAdapter().getCount() == 1);
        // Clicking row 0 picks it, and the add screen must then finish with the item in its result
        // extra.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertTrue(add.isFinishing());
        LuggageItem picked = (LuggageItem) shadowOf(add).getResultIntent().getSerializableExtra(AddLuggageItemFragment.LUGGAGE_ITEM_ADDED);
        // Comparing with a newly built item shows that the typed name and the true flag came
        // through.
        assertEquals(new LuggageItem("Kazoo", true), picked);
        // Delivers the add screen's result code and data to the checklist as its activity result.
        shadowOf(list).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppRun.until("the checklist", () -> AppRun.withText(list.getWindow().getDecorView(), "Kazoo") != null);
    }

    /**
     * A new loader runs on each call, so each load reads the stored state again.
     */
    private static Luggage load() {
        MyLuggageLoaderUseCase useCase = new MyLuggageLoaderUseCase();
        useCase.run();
        return useCase.getMyLuggage();
    }

    private static void save(Luggage luggage, LuggageItem added) {
        // Both the luggage and the added item must be set before run.
        SynchronizeLuggageUseCase useCase = new SynchronizeLuggageUseCase();
        useCase.setLuggage(luggage);
        useCase.setLuggageItem(added);
        useCase.run();
    }
}
