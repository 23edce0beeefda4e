package com.ixnerex.account.auth.network;

// TODO-SKEL
public class ConnectionManager {
}
