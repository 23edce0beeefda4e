/*
 * Holds one notification as plain nullable strings, each with a getter and setter; nothing here
 * parses or checks a value. Numeric data such as the minimum app version code therefore stays text
 * until a reader converts it.
 */
package com.ixnerex.whitelabel.communications.domain;

/**
 * A push notification as read from the FCM data payload (PushMessageHandler.buildNotification);
 * every field may be absent.
 */
public class PushNotification {
    /**
     * Setters store whatever they are given, including null or an empty string.
     */
    private String id;
    private String channelID;
    private String name;
    private String product;
    private String title;
    private String message;
    /**
     * Kept as a string, so a reader comparing it with the app's version code has to parse it and
     * deal with a missing or non-numeric value.
     */
    private String minAppVersionCode;
    private String deeplink;
    private String image;
    private String trackingData;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getChannelID() { return channelID; }
    public void setChannelID(String channelID) { this.channelID = channelID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getMinAppVersionCode() { return minAppVersionCode; }
    public void setMinAppVersionCode(String minAppVersionCode) { this.minAppVersionCode = minAppVersionCode; }
    public String getDeeplink() { return deeplink; }
    public void setDeeplink(String deeplink) { this.deeplink = deeplink; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getTrackingData() { return trackingData; }
    public void setTrackingData(String trackingData) { this.trackingData = trackingData; }
}
