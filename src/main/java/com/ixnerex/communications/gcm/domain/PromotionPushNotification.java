/*
 * Promotional push notification carrying free-form title and message texts, a minimum app version
 * code and a deeplink. getFullDeeplink returns the deeplink with the promotion token added as a
 * discounttoken query parameter when a token is set. The token is not added if the link already
 * holds that parameter.
 */
package com.ixnerex.communications.gcm.domain;

import com.ixnerex.commons.utils.StringUtils;

public class PromotionPushNotification extends PushNotification {
    /**
     * Matched against the lowercased URL, so any letter case counts, and appended verbatim before
     * the token.
     */
    private static final String DISCOUNT_TOKEN_QUERY_STRING = "discounttoken=";
    private String title;
    private String bigTitle;
    private String message;
    private String bigMessage;
    private String minAppVersionCode;
    private String deeplink;
    private String promotionToken;
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    public String getBigTitle() {
        return bigTitle;
    }
    
    public void setBigTitle(final String bigTitle) {
        this.bigTitle = bigTitle;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(final String message) {
        this.message = message;
    }
    
    public String getBigMessage() {
        return bigMessage;
    }
    
    public void setBigMessage(final String bigMessage) {
        this.bigMessage = bigMessage;
    }
    
    public String getMinAppVersionCode() {
        return minAppVersionCode;
    }
    
    public void setMinAppVersionCode(final String minVersion) {
        this.minAppVersionCode = minVersion;
    }
    
    public void setDeeplink(final String deeplink) {
        this.deeplink = deeplink;
    }
    
    public String getDeeplink() {
        return deeplink;
    }

    public String getPromotionToken() {
        return promotionToken;
    }
    
    public void setPromotionToken(final String promotionToken) {
        this.promotionToken = promotionToken;
    }
    
    @Override
    public String toString() {
        // The deeplink is printed under the label url.
        return "PromotionPushNotification{" +
            "title='" + title + '\'' +
            ", bigTitle='" + bigTitle + '\'' +
            ", message='" + message + '\'' +
            ", bigMessage='" + bigMessage + '\'' +
            ", minAppVersionCode='" + minAppVersionCode + '\'' +
            ", url='" + deeplink + '\'' +
            ", promotionToken='" + promotionToken + '\'' +
            ", name='" + getName() + '\'' +
            ", type='" + getType() + '\'' +
            ", module='" + getModule() + '\'' +
            ", status='" + getStatus() + '\'' +
            '}';
    }

    /**
     * A blank or null token returns the stored deeplink unchanged, even when that is null or
     * blank; only a non-blank token can turn a blank deeplink into "/?discounttoken=" plus the
     * token.
     */
    public String getFullDeeplink() {
        return StringUtils.isNotBlank(getPromotionToken()) ? appendDiscountTokenToUrl(getDeeplink(), getPromotionToken()) : getDeeplink();
    }

    /**
     * Joins with "?" when the URL has no query yet and "&" otherwise; e.g. "/offers" with token
     * abc gives "/offers?discounttoken=abc", and "/offers?x=1" gives
     * "/offers?x=1&discounttoken=abc".
     */
    private String appendDiscountTokenToUrl(String url, final String promotionToken) {
        String fullDeeplink = url;
        // A URL already containing discounttoken= in any letter case is returned as is, so the
        // token is never added twice.
        if (StringUtils.isBlank(url) || !url.toLowerCase().contains(DISCOUNT_TOKEN_QUERY_STRING)) {
            // A blank url falls back to the root path
            final StringBuilder deeplink = new StringBuilder(StringUtils.isBlank(url) ? "/" : url);
            deeplink.append(deeplink.indexOf("?") >= 0 ? "&" : "?");
            deeplink.append(DISCOUNT_TOKEN_QUERY_STRING);
            deeplink.append(promotionToken);
            fullDeeplink = deeplink.toString();
        }
        return fullDeeplink;
    }
}
