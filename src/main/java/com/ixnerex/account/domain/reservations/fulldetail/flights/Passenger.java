package com.ixnerex.account.domain.reservations.fulldetail.flights;

// TODO-SKEL
public class Passenger {
}
