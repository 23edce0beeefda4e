/*
 * Fetches autocomplete suggestions for typed text from the mapi-cross autocomplete endpoint, on
 * whichever server the sbox app context selects. getAutocomplete sanitizes the text and makes no
 * request for short input. It picks a caching policy by length, appends the product alias as a
 * path segment, adds search and optional type query parameters, parses a JSON array and filters
 * out unsupported items. In mock mode a JSON mock service applies the configured sleep and an sbox
 * suffix.
 */
package com.ixnerex.sbox.api;

import android.support.annotation.Nullable;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.cache.SboxCache;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.MobileCrossProductTypeMapper;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteService extends AndroidApiService {

    private static final String MAPI_CROSS = "mapi-cross";
    private static final String AUTOCOMPLETE = "autocomplete";

    private static final String TYPE_PARAM = "type";
    private static final String SEARCH_PARAM = "search";

    @Override
    protected Server getServer() {
        return SboxAppModule.get().getSboxAppContext().getAutocompleteServer();
    }

    public List<AutocompleteItem> getAutocomplete(String parameter,
                                                  ProductType productType, @Nullable String autocompleteType) {
        List<AutocompleteItem> autocompleteList;
        String arg = Sanitizer.plainStringWithoutExtraSpaces(parameter);
        // Null text, or text shorter than three characters after sanitizing, returns a new empty
        // list without any request.
        if (arg != null && arg.length() >= 3) {
            // Exactly three characters: answer from the cache first and refresh remotely in the
            // background, with no explicit time to live.
            CachingStrategy cachingStrategy = CachingStrategy.CACHE_FIRST_ASYNCH_REMOTE;
            Long timeToLive = null;

            // A four-character query such as madr takes this branch; mad does not. 60 * 60 * 1000
            // gives 3,600,000 ms.
            if (arg.length() > 3) {
                // Para 4 letras o mas se prioriza cache dejando el TTL en 1 hora
                cachingStrategy = CachingStrategy.CACHE_FIRST;
                timeToLive = 60L * 60 * 1000L;
            }

            HttpService httpService = newCachedGetService(SboxCache.AUTOCOMPLETE, cachingStrategy,
                    timeToLive, MAPI_CROSS, AUTOCOMPLETE);
            // The mapped product alias follows mapi-cross/autocomplete in the URL path.
            httpService.addUrlSegment(MobileCrossProductTypeMapper.getInstance().getProductAlias(productType));
            httpService.addQueryParameter(SEARCH_PARAM, arg);
            // The type parameter is sent only when autocompleteType has non-whitespace content.
            if (StringUtils.isNotBlank(autocompleteType)) {
                httpService.addQueryParameter(TYPE_PARAM, autocompleteType);
            }

            JsonArrayMapperParser<AutocompleteItem> autocompleParser = new JsonArrayMapperParser<>(AutocompleteItem.class);
            autocompleteList = httpService.execute(autocompleParser);
            // The filter returns a null or empty parse result as is; any other result becomes a
            // new list.
            autocompleteList = excludeNotSupportedTypes(autocompleteList);
        } else {
            autocompleteList = new ArrayList<AutocompleteItem>();
        }

        return autocompleteList;
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... params) {
        return new JsonMockHttpService(params) {
            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return HttpDebugConfiguration.getHttpMockSleepDuration();
            }
            @Override
            protected String getSuffix(String queryPart) {
                // Every mock request uses the sbox suffix, whatever the query part.
                return "sbox";
            }
        };
    }

    /**
     * Keeps only items whose isSupported is true, copying them into a new list. Null or empty
     * input is returned itself, not copied.
     */
    private List<AutocompleteItem> excludeNotSupportedTypes(List<AutocompleteItem> sourceList) {
        List<AutocompleteItem> autocompleteList = sourceList;
        if (autocompleteList != null && autocompleteList.size() > 0) {
            autocompleteList = new ArrayList<>();
            for (AutocompleteItem ai : sourceList) {
                if (ai.isSupported()) {
                    autocompleteList.add(ai);
                }
            }
        }
        return autocompleteList;
    }

}
