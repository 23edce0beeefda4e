/*
 * Jackson reads each inbox entry into the subclass picked by its "type" property. "alert", both
 * fenix types, "promotion" and "text_and_redirect" map to their data classes, and a missing or
 * unlisted type falls back to the generic keyed class. Because the type info is visible, the same
 * property also fills the type field here. Subclasses return their parsed payload from getData,
 * while the id, status and dispatch date stay in this class.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.ixnerex.communications.utils.AppDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;

/**
 * One notification of the inbox. Its "type" picks the class that reads its data; types the app
 * does not know are kept as key-value data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true,
        defaultImpl = GenericKeyedNotificationDataResponse.class)
@JsonSubTypes({@JsonSubTypes.Type(value = AlertNotificationDataResponse.class, name = "alert"),
        @JsonSubTypes.Type(value = FenixNotificationDataResponse.class, name = "fenix_issued"),
        @JsonSubTypes.Type(value = FenixNotificationDataResponse.class, name = "fenix_cancelled"),
        @JsonSubTypes.Type(value = PromotionNotificationDataResponse.class, name = "promotion"),
        @JsonSubTypes.Type(value = GenericTextNotificationDataResponse.class, name = "text_and_redirect")})
public abstract class NotificationResponse {

    private String id;
    private String type;
    private String status;
    // Kept already parsed; it stays null when the JSON value was missing or unreadable.
    private Date dispatchDate;

    public abstract PushNotificationResponse getData();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDispatchDate() {
        return dispatchDate;
    }

    // Parses the "dispatch_date" string as ISO text in UTC through AppDateUtils. A null, blank or
    // malformed value gives a null date instead of failing the whole response.
    @JsonProperty("dispatch_date")
    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = AppDateUtils.parseIsoDate(dispatchDate);
    }

    @Override
    public String toString() {
        // Leaves out the dispatch date and the data payload.
        return "NotificationResponse{id='" + id + "', type='" + type + "', status='" + status + "'}";
    }
}
