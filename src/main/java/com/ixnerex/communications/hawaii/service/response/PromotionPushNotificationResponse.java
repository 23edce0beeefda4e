/*
 * Holds the promotion-specific fields of a push notification payload, on top of those inherited
 * from PushNotificationResponse. Jackson maps the snake_case JSON keys promotion_token,
 * min_app_version_code, big_message and big_title onto the annotated fields. The deeplink, message
 * and title fields bind by their own names. toString prints these fields and then appends the
 * superclass's string.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PromotionPushNotificationResponse extends PushNotificationResponse {

    @JsonProperty("promotion_token")
    private String promotionToken;
    /**
     * A boxed Integer, so when the key is absent from the JSON the field stays null rather than
     * becoming zero.
     */
    @JsonProperty("min_app_version_code")
    private Integer minAppVersionCode;
    @JsonProperty("big_message")
    private String bigMessage;
    private String deeplink;
    @JsonProperty("big_title")
    private String bigTitle;
    private String message;
    private String title;

    public Integer getMinAppVersionCode() {
        return minAppVersionCode;
    }

    public void setMinAppVersionCode(Integer minAppVersionCode) {
        this.minAppVersionCode = minAppVersionCode;
    }

    public String getBigMessage() {
        return bigMessage;
    }

    public void setBigMessage(String bigMessage) {
        this.bigMessage = bigMessage;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String titile) {
        this.title = titile;
    }

    public String getPromotionToken() {
        return promotionToken;
    }

    public void setPromotionToken(String promotionToken) {
        this.promotionToken = promotionToken;
    }

    @Override
    public String toString() {
        // super.toString() is appended after the closing brace, so the promotion fields print
        // first and the inherited ones follow.
        return "PromotionPushNotificationResponse{" +
                "promotionToken='" + promotionToken + '\'' +
                ", minAppVersionCode=" + minAppVersionCode +
                ", bigMessage='" + bigMessage + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", bigTitle='" + bigTitle + '\'' +
                ", message='" + message + '\'' +
                ", title='" + title + '\'' +
                "} " + super.toString();
    }
}
