package com.ixnerex.account.domain.reservations.specialrequests.flights;

// TODO-SKEL
public class AddSpecialRequestDefinition {
}
