package com.ixnerex.travelkit.usecase.myluggage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C127, the luggage checklist: the default list on first use, then ticks and added items kept in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class MyLuggageUseCaseTest {

    @Test
    public void checklistStartsWithTheDefaultsAndKeepsTicksAndAddedItems() {
        Luggage luggage = load();
        int defaults = luggage.getLuggageItems().size();
        assertTrue(defaults > 0);
        assertEquals(0, luggage.getCheckCount());

        LuggageItem first = luggage.getUnCheckedLuggageItems().get(0);
        luggage.toogleItemChecked(first);
        save(luggage, new LuggageItem("Snorkel", true));

        Luggage reloaded = load();
        assertEquals(defaults + 1, reloaded.getLuggageItems().size());
        assertTrue(reloaded.isItemChecked(first));
        assertTrue(reloaded.isItemUnchecked(new LuggageItem("Snorkel", true)));
    }

    private static Luggage load() {
        MyLuggageLoaderUseCase useCase = new MyLuggageLoaderUseCase();
        useCase.run();
        return useCase.getMyLuggage();
    }

    private static void save(Luggage luggage, LuggageItem added) {
        SynchronizeLuggageUseCase useCase = new SynchronizeLuggageUseCase();
        useCase.setLuggage(luggage);
        useCase.setLuggageItem(added);
        useCase.run();
    }
}
