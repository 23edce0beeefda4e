/*
 * Builds media picture URLs from an image name and the configured media-content domain, optionally
 * appending a size segment such as 300x200. Names are URL-encoded before use. A blank name
 * produces a null base URL, which the size step passes through unchanged and logs as a warning.
 */
package com.ixnerex.shopping.util;

import com.ixnerex.commons.java.utils.EncodingUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class ShoppingImageUtils {

    /**
     * getBaseImageUrl replaces the two placeholders with the configured media domain and the
     * encoded image name.
     */
    private static final String IMAGE_URL_TEMPLATE = "http://##domain##/media/pictures/##name##";
    private static final Logger LOGGER = LoggerUtils.getLogger(CurrentConfiguration.class);

    /**
     * Format: http://##domain##/media/pictures/##name##/dimension
     */
    @Deprecated
    public static String buildImageUrl(String imageName, String dimension, CurrentConfiguration currentConfiguration) {
        // A blank name gives a null base URL, and getUrlWithSize then returns that null as it is.
        String imageUrl = getBaseImageUrl(imageName, currentConfiguration);
        return getUrlWithSize(imageUrl, dimension);
    }
    @Deprecated
    public static String buildImageUrl(String imageName, int width, int height, CurrentConfiguration currentConfiguration) {
        // Width and height form the dimension segment, so 300 and 200 give 300x200.
        String dimension = width + "x" + height;
        return buildImageUrl(imageName, dimension, currentConfiguration);
    }
    @Deprecated
    public static List<String> getPictureBaseUrls(List<String> images, CurrentConfiguration currentConfiguration) {
        List<String> imageUrls = new ArrayList<String>();
        // Blank names are skipped, so the result can be shorter than images while keeping the
        // input order.
        for (String image : images) {
            if (StringUtils.isNotBlank(image)) {
                imageUrls.add(getBaseImageUrl(image, currentConfiguration));
            }
        }
        return imageUrls;
    }

    public static String getUrlWithSize(String imageUrl, String dimension) {
        // Only a non-blank URL gets a slash and the dimension appended, so base/x with 100x80
        // becomes base/x/100x80.
        if (StringUtils.isNotBlank(imageUrl)) {
            imageUrl += "/" + dimension;
            LOGGER.debug(imageUrl);
        } else {
            LOGGER.warn("No picture found");
        }
        return imageUrl;
    }
    
    public static String getUrlWithSize(String imageUrl, int width, int height) {
        String dimension = width + "x" + height;
        return getUrlWithSize(imageUrl, dimension);
    }
    
    @Deprecated
    public static String getBaseImageUrl(String imageName, CurrentConfiguration currentConfiguration) {
        String imageUrl = null;
        if (StringUtils.isNotBlank(imageName)) {
            // The name is URL-encoded before substitution so that characters such as spaces do not
            // break the path.
            imageUrl = IMAGE_URL_TEMPLATE.replace("##domain##", currentConfiguration.getDomain().getMediaContent()).replace("##name##", EncodingUtils.encodeURL(imageName));
        }
        return imageUrl;
    }

}
