package com.ixnerex.account.auth.ui;

// TODO-SKEL
public class AbstractFragment {
}
