/*
 * Common base for every push notification, holding identity, type, module, name, tracking source,
 * dispatch date and read status. Subclasses add their payload fields and print these shared ones
 * through the getters. PushNotificationSort orders instances by dispatch date. The type and status
 * enums supply the values of the two typed fields.
 */
package com.ixnerex.communications.gcm.domain;

import com.ixnerex.commons.repository.Entity;

import java.util.Date;

public abstract class PushNotification extends Entity {

    private String notificationId;
    private PushNotificationType type;
    private String module;
    private String name;
    private String trackingSource;
    /**
     * Must be set before sorting with PushNotificationSort.DISPATCH_DATE, which dereferences it.
     */
    private Date dispatchDate;
    private PushNotificationStatus status;
    
    public String getNotificationId() {
        return notificationId;
    }
    
    public void setNotificationId(final String notificationId) {
        this.notificationId = notificationId;
    }
    
    public PushNotificationType getType() {
        return type;
    }

    public void setType(final PushNotificationType type) {
        this.type = type;
    }
    
    public String getModule() {
        return module;
    }

    public void setModule(final String module) {
        this.module = module;
    }
    
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
    
    public String getTrackingSource() {
        return trackingSource;
    }
    
    public void setTrackingSource(final String trackingSource) {
        this.trackingSource = trackingSource;
    }
    
    public Date getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(final Date dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public PushNotificationStatus getStatus() {
        return status;
    }
    
    public void setStatus(final PushNotificationStatus status) {
        this.status = status;
    }
}
