package com.ixnerex.account.ui.profile.creditcards;

// TODO-SKEL
public class AccountExpirationView {
}
