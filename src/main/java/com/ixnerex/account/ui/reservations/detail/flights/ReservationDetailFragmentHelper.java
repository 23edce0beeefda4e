package com.ixnerex.account.ui.reservations.detail.flights;

// TODO-SKEL
public class ReservationDetailFragmentHelper {
}
