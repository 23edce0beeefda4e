package com.ixnerex.communications.hawaii.service.response;

// TODO-SKEL
public class NotificationResponse {
}
