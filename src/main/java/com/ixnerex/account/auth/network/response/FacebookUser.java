package com.ixnerex.account.auth.network.response;

// TODO-SKEL
public class FacebookUser {
}
