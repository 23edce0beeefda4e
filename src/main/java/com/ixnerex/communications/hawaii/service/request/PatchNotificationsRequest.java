package com.ixnerex.communications.hawaii.service.request;

// TODO-SKEL
public class PatchNotificationsRequest {
}
