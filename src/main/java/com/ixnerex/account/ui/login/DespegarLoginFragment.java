package com.ixnerex.account.ui.login;

// TODO-SKEL
public class DespegarLoginFragment {
}
