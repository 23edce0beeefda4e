/*
 * Notification wrapper whose data payload is a flight booking response carrying an id_cro. getData
 * is overridden to return that type, so callers need no cast.
 */
package com.ixnerex.communications.hawaii.service.response;

public class FenixNotificationDataResponse extends NotificationResponse {

    private FenixPushNotificationResponse data;

    @Override
    public FenixPushNotificationResponse getData() {
        return data;
    }

    public void setData(FenixPushNotificationResponse data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FenixNotificationDataResponse{" +
                "data=" + data +
                '}';
    }
}
