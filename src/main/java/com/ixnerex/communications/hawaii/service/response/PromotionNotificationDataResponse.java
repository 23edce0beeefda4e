/*
 * Notification wrapper whose data payload is a promotion push response. getData returns that type
 * for callers, and toString adds the parent's text after the data.
 */
package com.ixnerex.communications.hawaii.service.response;

public class PromotionNotificationDataResponse extends NotificationResponse {

    private PromotionPushNotificationResponse data;

    @Override
    public PromotionPushNotificationResponse getData() {
        return data;
    }

    public void setData(PromotionPushNotificationResponse data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PromotionNotificationDataResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
