/*
 * Supplies bitmaps for payment card and cash icons from Android drawable resources. Subclasses
 * decide the name prefix, whether card images may be composed at runtime, and the cash and generic
 * resource ids. getCardBitmap first checks an LRU cache keyed by card type, company and bank, then
 * tries a named drawable, then createCardBitmap, then the generic card image, and caches the
 * bitmap it ends with. The cash and generic images are decoded once and kept in fields. Missing
 * images are reported as warnings through the application's exception handler.
 */
package com.ixnerex.checkout.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import org.slf4j.Logger;

public abstract class AbstractCardBitmapManager implements ICreditCardBitMapManager {

    private static final Logger LOGGER = LoggerUtils.getLogger(AbstractCardBitmapManager.class);

    /**
     * LruCache counts entries by default, so this caps the cache at 500 bitmaps and evicts the
     * least recently used one.
     */
    private static int CARD_CACHE_SIZE = 500;
    private static String DRAWABLE_NAME_SEPARATOR = "_"; 

    // STATIC Settings
    private ResourcesLocator resourcesLocator;
    private Context context;

    // DYNAMIC Settings
    private LruCache<String, Bitmap> cardCache = new LruCache<String, Bitmap>(CARD_CACHE_SIZE);
    private Bitmap cashBitmap;
    private Bitmap genericCardBitmap;

    public AbstractCardBitmapManager(Context context) {
        this.context = context;
        this.resourcesLocator = ResourcesLocator.get();
    }

    @Override
    public Bitmap getCardBitmap(String cardType, String companyCode, String bankCode) {
        // Key example: type credit, company mas and bank bit give credit_mas_bit; a blank bank is
        // left out, giving credit_mas.
        String key = buildCacheCardKey( cardType, companyCode, bankCode );
        Bitmap bitmap = cardCache.get(key);
        if (bitmap == null) {
            if (StringUtils.isBlank(bankCode)) { // no bank specified so try to search a generic card (for example: "mas"
                bitmap = getCardBitmapFromResources(cardType, companyCode, null, true);
            } else { // try to use resourceDrawime file if this behavior is enabled
                boolean createCardEnabled = isCreateCardEnabled();
                // A missing combined drawable is logged only when runtime creation is off, because
                // otherwise createCardBitmap is still tried next.
                if (!createCardEnabled || shouldUseCardFromResourceIfAvailable()) {
                    // try to find card as a drawable (ex: "mas_bit")
                    bitmap = getCardBitmapFromResources(cardType, companyCode, bankCode, !createCardEnabled);
                }
                // try to create card from separate images for bank and company (if this behavior is enabled)
                if (bitmap == null && createCardEnabled) {
                    bitmap = createCardBitmap(cardType, companyCode, bankCode);
                }
            }
            if (bitmap == null) { // Has not been found nor any card specific image suitable for this card, return a default card image
                bitmap = getGenericCardBitmap();
            }
            // Fallback images are cached under the card's key too, so a later call with the same
            // codes skips every lookup.
            cardCache.put(key, bitmap);
        }
        return bitmap;
    }

    @Override
    public Bitmap getCashBitmap() {
        if (cashBitmap == null) {
            cashBitmap = getBitmapFromResources(getCashResourceId());
        }
        return cashBitmap;
    }

    @Override
    public void logStatistics() {
        logStatistics(LOGGER);
    }


    // interface por determinar desde donde buscar (en resources de drawables o de otra fuente)
    protected boolean shouldUseCardFromResourceIfAvailable() {
        return true;
    }

    
    /**
     * Returns null here, so unless a subclass overrides it, enabling card creation falls through
     * to the generic image.
     */
    protected Bitmap createCardBitmap(String cardType, String companyCode, String bankCode) {
        return null;
    }

    /**
     * With prefix P: no bank gives P plus company, no company gives P plus bank, and both give P,
     * company, underscore, bank; a null prefix yields null, which getCardBitmapFromResources logs
     * as an undefined name.
     */
    protected String getCardDrawableName(String cardType, String companyCode, String bankCode) {
        String result = null;
        String prefix = getCardDrawablePrefix(cardType);
        if (prefix != null) {
            if (StringUtils.isEmpty(bankCode)) {
                result = prefix + companyCode;
            } else if (StringUtils.isEmpty(companyCode)) {
                result = prefix + bankCode;
            } else {
                result = prefix + companyCode + DRAWABLE_NAME_SEPARATOR + bankCode;
            }
        }
        return result;
    }

    protected Bitmap getGenericCardBitmap() {
        if (genericCardBitmap == null) {
            genericCardBitmap = getBitmapFromResources(getGenericCardResourceId());
        }
        return genericCardBitmap;
    }

    protected Bitmap getCardBitmapFromResources(String cardType, String companyCode, String bankCode, boolean logWarningExceptionIfNotFound) {
        Bitmap result = null;
        String cardDrawableName = getCardDrawableName(cardType, companyCode, bankCode);
        if (cardDrawableName != null) {
            // buscar drawable:
            result = getBitmapFromResources(cardDrawableName);
            if (result == null && logWarningExceptionIfNotFound) {
                logWarning("Missing Card image", cardType, companyCode, bankCode);
            }
        } else {
            logWarning("Undefined Card drawable name", cardType, companyCode, bankCode);
        }
        return result;
    }

    /**
     * A blank name yields null without a resource lookup; otherwise the id found by
     * ResourcesLocator is decoded by the Integer overload.
     */
    protected Bitmap getBitmapFromResources(String drawableName) {
        Bitmap result;
        if (StringUtils.isBlank(drawableName)) {
            result = null;
        } else {
            Integer resourceId = resourcesLocator.getDrawableResourceId(drawableName);
            result = getBitmapFromResources(resourceId);
        }
        return result;
    }

    protected Bitmap getBitmapFromResources(Integer resourceId) {
        Bitmap result;
        // Null and zero both mean no resource, since Android never assigns zero as a resource id;
        // decoding goes through the New Relic wrapper around BitmapFactory.
        if (resourceId != null && resourceId != 0) {
            result = BitmapFactoryInstrumentation.decodeResource(context.getResources(), resourceId);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Bitmaps that fit are returned untouched; otherwise they are scaled by the smaller of
     * minHeight/height and maxWidth/width, which keeps the aspect ratio. Example: 400 by 100 with
     * maxWidth 300 and minHeight 120 gives factors 1.2 and 0.75, so the result is 300 by 75.
     * maxHeight only decides whether scaling happens, and the half-height test uses integer
     * division.
     */
    protected Bitmap scaleBitmapIfRequired(Bitmap bitmap, int maxWidth, int maxHeight, int minHeightIfNecessary) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > maxWidth || height > maxHeight || height < minHeightIfNecessary / 2) {

            LOGGER.debug("bitmap scaling required");
            float scaleHeight = (float) minHeightIfNecessary / height;
            float scaleWidth = (float) maxWidth / width;
            float scaleFactor = Math.min(scaleHeight, scaleWidth);
            width = (int) (width * scaleFactor);
            height = (int) (height * scaleFactor);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        return bitmap;
    }

    protected void logStatistics(Logger logger) {
        logger.debug(getClass().getSimpleName() + " Statistics");
        // LruCache's toString reports its size limit, hits, misses and hit rate.
        logger.debug("cardCache =" + cardCache);
    }

    protected void logWarning(String message, String cardType, String companyCode) {
        logWarning(message, cardType, companyCode, null);
    }

    /**
     * Builds text like "Missing Card image, cardType=x companyCode=y bankCode=z", leaving out each
     * null part.
     */
    protected void logWarning(String message, String cardType, String companyCode, String bankCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append(",");
        if (cardType != null) {
            sb.append(" cardType=");
            sb.append(cardType);
        }
        if (companyCode != null) {
            sb.append(" companyCode=");
            sb.append(companyCode);
        }
        if (bankCode != null) {
            sb.append(" bankCode=");
            sb.append(bankCode);
        }
        logWarning(sb.toString());
    }

    protected void logWarning(String message) {
        CoreAndroidApplication.get().getExceptionHandler().logWarningException(message);
    }

    private String buildCacheCardKey( String cardType, String companyCode, String bankCode) {
        StringBuilder sb = new StringBuilder();
        if (cardType != null) {
            sb.append(cardType);
            sb.append('_');
        }
        // A null company code is appended as the text null.
        sb.append(companyCode);
        if (!StringUtils.isBlank(bankCode) ) {
            sb.append('_');
            sb.append(bankCode);
        }
        return sb.toString();
    }

    // Abstract methods for specific implementations
    protected abstract String getCardDrawablePrefix(String cardType);
    protected abstract boolean isCreateCardEnabled();
    protected abstract int getCashResourceId();
    protected abstract int getGenericCardResourceId();

}
