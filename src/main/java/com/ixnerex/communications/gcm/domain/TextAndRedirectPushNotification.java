package com.ixnerex.communications.gcm.domain;

// TODO-SKEL
public class TextAndRedirectPushNotification {
}
