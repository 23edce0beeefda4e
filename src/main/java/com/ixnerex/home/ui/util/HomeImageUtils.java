package com.ixnerex.home.ui.util;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import org.slf4j.Logger;

public class HomeImageUtils {

  private static final Logger LOGGER = LoggerUtils.getLogger(CurrentConfiguration.class);

  /**
   * Returns a blank or null url unchanged. With no suffix, or one the url lacks, the size is
   * appended after a slash, so "a/b" and "a/b/" at 300, 200 become "a/b/300x200". Otherwise every
   * occurrence of the suffix is replaced, so "a/S.jpg" with suffix "S" becomes "a/300x200.jpg".
   */
  public static String getUrlWithSize(String url, int currentItemWidth, int currentItemHeight, String urlImageSuffix) {
    String urlWithSize = url;
    if (StringUtils.isNotBlank(url)) {
      String imageSize = getSizeString(currentItemWidth, currentItemHeight);
      if (!url.substring(url.length() - 1).equals("/") && (StringUtils.isBlank(urlImageSuffix) || !url.contains(urlImageSuffix))) {
        url = url + "/";
      }
      if (StringUtils.isBlank(urlImageSuffix) || !url.contains(urlImageSuffix)) {
        urlWithSize = url + imageSize;
      }
      else {
        urlWithSize = url.replace(urlImageSuffix, imageSize);
      }
      LOGGER.debug(urlWithSize);
    }
    else {
      LOGGER.warn("No picture found");
    }
    return urlWithSize;
  }

  /**
   * Always appends the size, because a null suffix counts as blank.
   */
  public static String getUrlWithSize(String url, int currentItemWidth, int currentItemHeight) {
    return getUrlWithSize(url, currentItemWidth, currentItemHeight, null);
  }

  private static String getSizeString(int currentItemWidth, int currentItemHeight) {
    // Format is width "x" height with no padding, e.g. 640, 480 gives "640x480".
    return currentItemWidth + "x" + currentItemHeight;
  }
}
