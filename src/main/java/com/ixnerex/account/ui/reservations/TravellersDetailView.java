package com.ixnerex.account.ui.reservations;

// TODO-SKEL
public class TravellersDetailView {
}
