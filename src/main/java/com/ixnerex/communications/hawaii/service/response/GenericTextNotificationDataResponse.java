/*
 * Notification wrapper whose data payload is a generic text push response. getData returns that
 * abstract type, and Jackson resolves the concrete subtype.
 */
package com.ixnerex.communications.hawaii.service.response;

public class GenericTextNotificationDataResponse extends NotificationResponse {
    private GenericTextPushNotificationResponse data;

    @Override
    public GenericTextPushNotificationResponse getData() {
        return data;
    }

    public void setData(GenericTextPushNotificationResponse data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GenericTextNotificationDataResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
