/*
 * Notification wrapper whose data payload is a keyed generic push response. getData returns that
 * type directly, and toString adds the parent's own text after the data.
 */
package com.ixnerex.communications.hawaii.service.response;

public class GenericKeyedNotificationDataResponse extends NotificationResponse {
    private GenericKeyedPushNotificationResponse data;

    @Override
    public GenericKeyedPushNotificationResponse getData() {
        return data;
    }

    public void setData(GenericKeyedPushNotificationResponse data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GenericKeyedNotificationDataResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
