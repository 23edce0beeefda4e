package com.ixnerex.account.ui.login;

// TODO-SKEL
public interface LoginListener {
}
