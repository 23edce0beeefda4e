/*
 * Checks the add and remove currency use cases against the stored list of currency values. Each
 * add builds a value from an id with a null ratio, hands over the known currencies, runs, and
 * reads the stored value back from the use case. The stored list is read through the repository
 * manager before and after a removal, so every use case here works on the same persisted state and
 * the checks depend on the order of the calls.
 */
package com.ixnerex.travelkit.usecase.currencyconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C123, the currency converter's list: currencies are added in order, once each, and removed (SQLite). */
@RunWith(RobolectricTestRunner.class)
public class CurrencyValueUseCaseTest {

    @Test
    public void currenciesAreAddedInOrderOnceAndRemoved() {
        // The known currencies carry ratios, while each added value is built with a null ratio,
        // and the same known list is passed to every add.
        List<Currency> known = Arrays.asList(currency("USD", 1f), currency("EUR", 0.9f));

        // Orders follow insertion and start at 1: USD, added first, gets 1 and EUR gets 2.
        assertEquals(Long.valueOf(1), add("USD", known).getOrder());
        assertEquals(Long.valueOf(2), add("EUR", known).getOrder());
        assertNull(add("USD", known)); // already in the list
        // The duplicate add stored nothing, so the count stays at two.
        assertEquals(2, stored().size());

        RemoveCurrencyValueUseCase remove = new RemoveCurrencyValueUseCase();
        // The first stored value is USD, as the last check shows, so after the removal only EUR is
        // left.
        remove.setCurrencyValue(stored().get(0));
        remove.run();
        assertEquals(1, stored().size());
        assertEquals("EUR", stored().get(0).getId());
    }

    /**
     * The value and the known list must both be set before run, and the result is read after run;
     * it is null for a duplicate.
     */
    private static CurrencyValue add(String id, List<Currency> known) {
        AddCurrencyValueUseCase useCase = new AddCurrencyValueUseCase();
        useCase.setCurrencyValue(new CurrencyValue(currency(id, null)));
        useCase.setCurrencies(known);
        useCase.run();
        return useCase.getCurrencyValue();
    }

    private static List<CurrencyValue> stored() {
        // Every call reads the repository again, so it sees the latest writes of the use cases.
        return TravelKitRepositoryManager.get().getRepositoryInstance(CurrencyValue.class).getAll();
    }

    private static Currency currency(String id, Float ratio) {
        Currency currency = new Currency();
        currency.setId(id);
        currency.setRatio(ratio);
        return currency;
    }
}
