package com.ixnerex.account.ui.profile.contactinformation;

// TODO-SKEL
public class ContactPhoneInputView {
}
