package com.ixnerex.account.api.service;

// TODO-SKEL
public class AuthenticatedSpectreHttpServiceWrapper {
}
