/*
 * Refreshes a caller-supplied list of currencies in place. Each non-dollar currency is fetched
 * from the core mobile API and saved to the local repository unless it is already current. The
 * dollar entry is instead copied from the locally stored USD currency.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.persistence.SyncMetadata;
import com.ixnerex.service.ApiService;

import java.util.List;

public class GetUpdatedCurrenciesUseCase extends AbstractApiUseCase<ApiService> {

    private static final long serialVersionUID = 1208048080349028478L;
    /**
     * Belongs to the caller; its elements are changed in place, and getCurrencies returns this
     * same list.
     */
    private List<Currency>    currencies;
    private boolean           forceRefresh     = false;

    public GetUpdatedCurrenciesUseCase(List<Currency> currencies, boolean forceRefresh) {
        super(AndroidApplication.getApiService());
        this.currencies = currencies;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected void doExecute() {

        for (Currency currency : currencies) {
            if (!currency.isDollar()) {

                Repository<SyncMetadata> metaDataRepository = AndroidApplication.getRepository(SyncMetadata.class);
                SyncMetadata syncMetadata = metaDataRepository.getUniqueInstance();

                // Without forceRefresh, a currency is skipped when either the global sync flag or
                // its own updated flag is set; with forceRefresh true, every non-dollar currency
                // is fetched.
                if (!forceRefresh && (syncMetadata.isCurrencyUpdated() || currency.isUpdated())) {
                    continue;
                } 

                Repository<Currency> currenciesRepository = AndroidApplication.getRepository(Currency.class);

                Currency remoteCurrency = CoreAndroidApplication.getCoreMobileApiService().getCurrency(currency.getId());

                currency.updateFrom(remoteCurrency);

                currenciesRepository.update(currency);

            } else {
                // No network call is made here; the repository's USD entry is the source.
                Currency dollars = (Currency) AndroidApplication.get().getRepositoryInstance(Currency.class).get("USD");
                currency.updateFrom(dollars);
            }
        }
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }
}
