/*
 * Builds sized image references by appending a size suffix to an image name and logging the result
 * at debug level.
 */
package com.ixnerex.packages.util;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import org.slf4j.Logger;

public class PackageImageUtils {
    
    private static final String IMAGE_URL_TEMPLATE = "##domain##/media/pictures/##name##";
    private static final Logger LOGGER = LoggerUtils.getLogger(CurrentConfiguration.class);
    
    
    public static String buildImageUrl(String name, String size) {
        if (name != null) {
            name = name + "/" + size;
            LOGGER.debug(name);
        }
        return name;
    }
    
    /**
     * Joins width and height with an x, so name "abc" with 300 and 200 gives "abc/300x200". A null
     * name is returned as null without logging.
     */
    public static String buildImageUrl(String name, int imageWidth, int imageHeight) {
        if (name != null) {
            name = name + "/" + imageWidth + "x" + imageHeight;
            LOGGER.debug(name);
        }
        return name;
    }
}
