package com.ixnerex.account.auth.network.requests;

// TODO-SKEL
public class RegisterRequest {
}
