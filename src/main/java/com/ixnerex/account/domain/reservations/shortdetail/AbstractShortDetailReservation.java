package com.ixnerex.account.domain.reservations.shortdetail;

// TODO-SKEL
public class AbstractShortDetailReservation {
}
