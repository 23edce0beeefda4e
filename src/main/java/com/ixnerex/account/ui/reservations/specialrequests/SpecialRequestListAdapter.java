package com.ixnerex.account.ui.reservations.specialrequests;

// TODO-SKEL
public class SpecialRequestListAdapter {
}
