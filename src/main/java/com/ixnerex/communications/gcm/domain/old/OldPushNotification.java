package com.ixnerex.communications.gcm.domain.old;

// TODO-SKEL
public class OldPushNotification {
}
