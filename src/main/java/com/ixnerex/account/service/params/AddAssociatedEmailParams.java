package com.ixnerex.account.service.params;

// TODO-SKEL
public class AddAssociatedEmailParams {
}
