package com.ixnerex.account.social.facebook;

// TODO-SKEL
public class FacebookConnector {
}
