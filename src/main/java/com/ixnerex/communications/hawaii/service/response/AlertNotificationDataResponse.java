/*
 * Notification wrapper whose data payload is an alert response. getData overrides the parent with
 * the alert type, so callers can read alert fields without a cast.
 */
package com.ixnerex.communications.hawaii.service.response;

public class AlertNotificationDataResponse extends NotificationResponse {

    private AlertPushNotificationResponse data;

    @Override
    public AlertPushNotificationResponse getData() {
        return data;
    }

    public void setData(AlertPushNotificationResponse data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AlertNotificationDataResponse{" +
                "data=" + data +
                "}";
    }
}
