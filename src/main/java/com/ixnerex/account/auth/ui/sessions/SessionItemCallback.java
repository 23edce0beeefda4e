package com.ixnerex.account.auth.ui.sessions;

// TODO-SKEL
public interface SessionItemCallback {
}
