package com.ixnerex.sbox.uri;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

import org.slf4j.Logger;

public abstract class BaseUriGenerator {

    protected static final String PTTRN_FLG_DATE_FULL = "##FLG_DATEFULL##";
    protected static final String PTTRN_FLG_DATE_START = "##FLG_DATESTART##";
    protected static final String PTTRN_FLG_DATE_FINISH = "##FLG_DATEFINISH##";
    /**
     * Combined date placeholder; subclasses fill each half separately to form "start/finish".
     */
    protected static final String PTTRN_FLG_DATES_SEGMENT = PTTRN_FLG_DATE_START + "/" + PTTRN_FLG_DATE_FINISH;
    protected static final String PTTRN_FLG_DISTRIBUTION = "##FLG_DISTRIB##";
    protected static final String PTTRN_ORIGIN = "##ORIG##";
    protected static final String PTTRN_DESTINATION = "##DEST##";

    private static final Logger LOGGER = LoggerUtils.getLogger(BaseUriGenerator.class);

    public abstract String build();

    @NonNull
    protected String getBaseUrlDomain() {
        // The domain is read from the application's cached configuration on every call, so it
        // reflects whatever configuration is cached when build runs.
        CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        return "https://" + currentConfiguration.getDomain().getBase();
    }

    @NonNull
    protected String replaceUrlSegment(@NonNull String template, @NonNull String pattern, @Nullable String value) {
        // A null value or an absent pattern returns the template unchanged, and the pattern then
        // stays for validateUrl to report; String.replace swaps every occurrence of the pattern.
        return value != null && template.contains(pattern) ? template.replace(pattern, value) : template;
    }

    private void trackWarningException(String detailMessage, String messageToLog) {
        LoggerUtils.logWarningException(LOGGER, detailMessage + messageToLog);
    }

    /**
     * Se parsea la url generada concatenando el dominio
     * 
     * @param urlParam
     * @return {@link String}
     */
    protected String finishBuildUrl(String urlParam) {
        String url = getBaseUrlDomain() + urlParam;
        // Validation only logs; the URL is returned even when segments are missing.
        validateUrl(url);
        return url;
    }

    /**
     * Se valida que se hayan reemplazado todos los patrones por sus respectivos valores.
     * 
     * @param url
     */
    private void validateUrl(String url) {
        // Every pattern token uses the "##" delimiter, so this single check catches any leftover
        // one.
        if (url.contains("##")) {
            trackMalformedUrl(url);
        }
    }

    /**
     * Debido a una url malformada, genera un log con el errror y su respectiva url.
     * 
     * @param urlMalformed
     */
    private void trackMalformedUrl(String urlMalformed) {
        trackWarningException("Missing url segments: ", urlMalformed);
    }

    protected String getFormattedDate(Date date) {
        return DateUtils.format(date, "yyyy-MM-dd");
    }

}
