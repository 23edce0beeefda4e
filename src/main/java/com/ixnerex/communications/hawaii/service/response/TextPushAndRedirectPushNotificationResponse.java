package com.ixnerex.communications.hawaii.service.response;

/**
 * Data of a text-and-redirect notification: the texts plus the link and the image.
 */
public class TextPushAndRedirectPushNotificationResponse extends GenericTextPushNotificationResponse {

    private String deeplink;
    private String image;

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
}
