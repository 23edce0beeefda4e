/*
 * Holds the fields of a text-and-redirect push: a title and a message with their big variants, a
 * minimum app version code, the deeplink, an optional image, and the notification name, category
 * and product used for tracking. It adds only plain accessors on top of the type and status kept
 * by its parent, and toString reads those two back.
 */
package com.ixnerex.communications.gcm.domain;

/**
 * A push with a text and a link opened on tap; it may carry an image and a notification-level
 * name, category and product for tracking.
 */
public class TextAndRedirectPushNotification extends PushNotification {

    /**
     * Every field is a nullable string with no default, and nothing here checks that a title or a
     * deeplink is set.
     */
    private String title;
    private String bigTitle;
    private String message;
    private String bigMessage;
    /**
     * Kept as text rather than a number, so comparing it with an integer version code needs a
     * parse first.
     */
    private String minAppVersionCode;
    private String deeplink;
    private String image;
    private String notificationName;
    private String category;
    private String product;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBigMessage() {
        return bigMessage;
    }

    public void setBigMessage(String bigMessage) {
        this.bigMessage = bigMessage;
    }

    public String getMinAppVersionCode() {
        return minAppVersionCode;
    }

    public void setMinAppVersionCode(String minAppVersionCode) {
        this.minAppVersionCode = minAppVersionCode;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public String toString() {
        // Prints only the title, deeplink, type and status; the messages, image and tracking
        // fields never appear in this text.
        return "TextAndRedirectPushNotification{title='" + title + "', deeplink='" + deeplink + "', type='" + getType()
                + "', status='" + getStatus() + "'}";
    }
}
