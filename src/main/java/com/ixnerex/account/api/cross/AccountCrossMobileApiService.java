/*
 * Fetches account reference data from the cross mobile API as JSON arrays: document types, credit
 * card descriptions, card validation rules, countries and currencies. Each method builds a GET
 * service from path segments under mapi-cross, using the AndroidApiService helpers against the
 * server from getServer. It then parses the body with a JsonArrayMapperParser for the element
 * type. Document types, countries and currencies use newCachedGetService with
 * AccountCache.DEFAULT, the caller's CachingStrategy and a preload resource path, while card
 * descriptions and validations use plain newGetService.
 */
package com.ixnerex.account.api.cross;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.Currency;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.service.response.CreditCardLengthRegexSanitizer;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;

import java.util.ArrayList;
import java.util.List;

public class AccountCrossMobileApiService extends AndroidApiService {

    private static final String MAPI_CROSS               = "mapi-cross";
    private static final String CARDS                    = "cards";
    private static final String DOCUMENT_TYPES           = "document-types";
    private static final String CARD_VALIDATIONS         = "cardValidations";
    private static final String TRAVELLERSKIT            = "travellerskit";
    private static final String COUNTRIES                = "countries";
    private static final String CURRENCIES               = "currencies";
    private static final String COUNTRIES_CACHE_PRELOAD_RESOURCES_PATH  = "cache/account/countries.cache";
    private static final String CURRENCIES_CACHE_PRELOAD_RESOURCES_PATH = "cache/account/currencies.cache";
    private static final String DOCUMENT_TYPES_CACHE_PRELOAD_RESOURCES_PATH = "cache/account/document-types.cache";
    
    public List<DocumentType> getDocumentTypes(CachingStrategy cachingStrategy) {
        // The segments resolve to mapi-cross/document-types, and the preload path names the cache
        // resource for this endpoint.
        HttpService httpService = newCachedGetService(AccountCache.DEFAULT, cachingStrategy, DOCUMENT_TYPES_CACHE_PRELOAD_RESOURCES_PATH,
                null, MAPI_CROSS, DOCUMENT_TYPES);
        List<DocumentType> response = httpService.execute(new JsonArrayMapperParser(DocumentType.class));
        return response;
    }

    @Override
    protected Server getServer() {
        // The server is resolved through AccountAppModule rather than kept in a field, so whatever
        // server the account app context returns decides the base URL and processors.
        return AccountAppModule.get().getAccountAppContext().getAccountCrossMobileApiServer();
    }
    
    public List<CreditCardDescription> getCreditCardDescription() {
        // Not cached, unlike the document-type, country and currency lookups.
        HttpService httpService = newGetService(MAPI_CROSS, CARDS);
        return httpService.execute(new JsonArrayMapperParser(CreditCardDescription.class));
    }

    public List<CreditCardValidation> getCreditCardValidations() {
        HttpService webservice = newGetService(MAPI_CROSS, CARD_VALIDATIONS);
        List<CreditCardValidation> creditCardValidations = webservice.execute(new JsonArrayMapperParser(CreditCardValidation.class));
        // The sanitizer's return value is not used, so any change it makes must land on the passed
        // list or its elements before the copy below.
        CreditCardLengthRegexSanitizer.sanitizeLengthRegexForCreditCards(creditCardValidations);
        // Copying into a new ArrayList hands the caller a list separate from the one the parser
        // produced.
        return new ArrayList<CreditCardValidation>(creditCardValidations);
    }

    public List<Country> getCountries(CachingStrategy cachingStrategy) {
        // Countries and currencies sit one level deeper, under mapi-cross/travellerskit, and each
        // has its own preload resource.
        HttpService httpService = newCachedGetService(AccountCache.DEFAULT, cachingStrategy, COUNTRIES_CACHE_PRELOAD_RESOURCES_PATH, null, MAPI_CROSS, TRAVELLERSKIT, COUNTRIES);
        return httpService.execute(new JsonArrayMapperParser(Country.class));
    }

    public List<Currency> getCurrencies(CachingStrategy cachingStrategy) {
        HttpService httpService = newCachedGetService(AccountCache.DEFAULT, cachingStrategy, CURRENCIES_CACHE_PRELOAD_RESOURCES_PATH, null, MAPI_CROSS, TRAVELLERSKIT, CURRENCIES);
        return httpService.execute(new JsonArrayMapperParser(Currency.class));
    }
}
