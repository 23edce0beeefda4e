/*
 * Seeds the CONFIGURATION HTTP cache from files bundled under cache/<language>/. Each bundled file
 * name is paired with the endpoint URL whose response it stands for. Each file found is copied to
 * a file named from that URL by CachedWebService. The response appears already cached for the
 * current language without a network call.
 */
package com.ixnerex.cache;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.http.cache.CachedWebService;
import com.ixnerex.commons.utils.FileUtils;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.core.cache.CoreCache;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.slf4j.Logger;

public class CacheManager {

    private static final Logger LOGGER = LoggerUtils.getLogger(CacheManager.class);

    public static void populateCache() {
        // Runs cleanHttpCache on CONFIGURATION before copying, the same cache whose directory
        // receives the files below.
        AbstractApplication.get().cleanHttpCache(CoreCache.CONFIGURATION);
        Map<String, String> cacheNames = Maps.newHashMap();
        cacheNames.put("configuration.cache", "http://api.travelapp.example/v1/configuration");
        cacheNames.put("system-configuration.cache", "http://api.travelapp.example/v1/configuration/system");
        cacheNames.put("currencies.cache", "http://mobile.travelapp.example/v3/mapi-cross/travellerskit/currencies");
        // When isDecolar() holds, cities.cache is tied to the single-city URL; otherwise to the
        // URL listing many codes separated by an encoded comma (%2C). Only the matching bundled
        // file is then read under that key.
        if (AndroidApplication.get().getDespegarApplicationContext().isDecolar()) {
            cacheNames.put("cities.cache", "http://api.travelapp.example/v1/cities/SAO");
        } else {
            cacheNames.put("cities.cache",
                    "http://api.travelapp.example/v1/cities/BUE%2CCBR%2CLPB%2CSAO%2CSCL%2CBOG%2CSJO%2CUIO%2CSAL%2CMAD%2CMIA%2CGUA%2CTGU%2CMEX%2CMGA%2CPTY%2CASU%2CLIM%2CSJU%2CSDQ%2CMVD%2CCCS");
        }
        cacheNames.put("countries.cache", "http://mobile.travelapp.example/v3/mapi-cross/travellerskit/countries");
        cacheNames.put("document-types.cache", "http://mobile.travelapp.example/v3/mapi-cross/document-types");
        // HashMap order is unspecified, so the files may be copied in any order. Each copy is
        // independent.
        for (Map.Entry<String, String> entry : cacheNames.entrySet()) {
            InputStream source = CacheManager.class.getClassLoader().getResourceAsStream(
                    "cache/" + AndroidApplication.get().getLanguage() + "/" + entry.getKey());
            // A file not bundled for the current language is skipped quietly, leaving that URL
            // uncached.
            if (source == null) {
                continue;
            }
            // The target name comes from generateCacheFileName of the endpoint URL, so the file is
            // stored under CachedWebService's name for that URL.
            File cache = new File(AbstractApplication.get().getHttpCacheDirectory(CoreCache.CONFIGURATION), CachedWebService.generateCacheFileName(entry
                    .getValue()));
            FileUtils.copyStream(source, cache);
            LOGGER.debug("Populated " + entry.toString() + " to " + cache.getAbsolutePath());
            // Closes the resource stream once its copy is done. Each loop pass opens its own
            // stream.
            FileUtils.safeClose(source);
        }
        LOGGER.debug("Cache populated");
    }
}
