package com.ixnerex.account.ui.profile;

// TODO-SKEL
public class ProfileHomeItemView {
}
