/*
 * Logs each opened Uri at debug level. It then hands the Uri to the PromotionsContainerManager
 * singleton, so the promotions module can react to the app being started from a link.
 */
package com.ixnerex.promotions.uri;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.uri.UriWatcher;
import com.ixnerex.promotions.PromotionsContainerManager;

import org.slf4j.Logger;

public class PromotionsUriWatcher implements UriWatcher {

    private final static Logger LOGGER = LoggerUtils.getLogger(PromotionsUriWatcher.class);

    @Override
    public void onUriOpened(@NonNull Uri uri) {
        LOGGER.debug("PromotionsUriWatcher executed for Uri " + uri.toString());
        PromotionsContainerManager.get().onStartAppFromUri(uri);
    }

}
