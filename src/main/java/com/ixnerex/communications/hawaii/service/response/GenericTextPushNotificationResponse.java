/*
 * Abstract base for text push payloads: title, message, their big variants and a minimum app
 * version code. Jackson chooses the concrete class from the type property, and TEXT_AND_REDIRECT
 * is the only registered subtype. A payload must therefore carry that type to deserialize into
 * this hierarchy through these annotations.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The class is abstract, so Jackson needs the type property to pick a subclass. visible = true
 * keeps type set on the object after it is read.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonSubTypes({@JsonSubTypes.Type(value = TextPushAndRedirectPushNotificationResponse.class, name = "TEXT_AND_REDIRECT")})
public abstract class GenericTextPushNotificationResponse extends PushNotificationResponse {

    private String title;
    private String message;
    @JsonProperty("big_title")
    private String bigTitle;
    @JsonProperty("big_message")
    private String bigMessage;
    // Unlike the alert payload, this minimum app version code is held as a String. Any numeric
    // comparison has to convert it first.
    @JsonProperty("min_app_version_code")
    private String MinAppVersionCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getBigMessage() {
        return bigMessage;
    }

    public void setBigMessage(String bigMessage) {
        this.bigMessage = bigMessage;
    }

    public String getMinAppVersionCode() {
        return MinAppVersionCode;
    }

    public void setMinAppVersionCode(String minAppVersionCode) {
        // The field name starts with a capital letter, so the assignment needs no this qualifier
        // to tell it apart from the parameter.
        MinAppVersionCode = minAppVersionCode;
    }

    @Override
    public String toString() {
        // Lists the text fields first and then appends the parent's fields.
        return "GenericTextPushNotificationResponse{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", bigTitle='" + bigTitle + '\'' +
                ", bigMessage='" + bigMessage + '\'' +
                ", MinAppVersionCode='" + MinAppVersionCode + '\'' +
                "} " + super.toString();
    }
}
