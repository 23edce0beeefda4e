/*
 * Serializable banner image reference: a URL plus alternative text, read from JSON
 * alternative_text. A URL may carry a ${density} placeholder that is resolved once when the URL is
 * set, so getUrl returns the final address and equality compares resolved URLs.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BannerImage implements Serializable {

    private static final List<String> AVAILABLE_IMAGE_DENSITIES = Collections.unmodifiableList(Lists.newArrayList("mdpi", "hdpi", "xhdpi"));
    private static final String DEFAULT_IMAGE_DENSITY = "hdpi";
    private static final String IMAGE_DENSITY_PLACEHOLDER = "${density}";

    private static final long serialVersionUID = -900056719304587856L;

    private String url;

    @JsonProperty("alternative_text")
    private String alternativeText;

    public String getUrl() {
        return url;
    }

    /**
     * Only mdpi, hdpi and xhdpi are served, and any other screen density falls back to hdpi. For
     * example "img/${density}/logo.png" becomes "img/xhdpi/logo.png" on an xhdpi screen and
     * "img/hdpi/logo.png" on an xxhdpi one, and every occurrence of the placeholder is replaced.
     * Null URLs and URLs without the placeholder are stored as given.
     */
    public void setUrl(String logoUrl) {
        this.url = logoUrl;
        if (url != null && url.contains(IMAGE_DENSITY_PLACEHOLDER)) {
            String screenDensity = ScreenUtils.getScreenDensity();
            String density = AVAILABLE_IMAGE_DENSITIES.contains(screenDensity) ? screenDensity : DEFAULT_IMAGE_DENSITY;
            this.url = url.replace(IMAGE_DENSITY_PLACEHOLDER, density);
        }
    }

    public String getAlternativeText() {
        return alternativeText;
    }

    public void setAlternativeText(String alternativeText) {
        this.alternativeText = alternativeText;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((alternativeText == null) ? 0 : alternativeText.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        BannerImage other = (BannerImage)obj;
        if (alternativeText == null) {
            if (other.alternativeText != null) return false;
        } else if (!alternativeText.equals(other.alternativeText)) return false;
        if (url == null) {
            if (other.url != null) return false;
        } else if (!url.equals(other.url)) return false;
        return true;
    }

}
