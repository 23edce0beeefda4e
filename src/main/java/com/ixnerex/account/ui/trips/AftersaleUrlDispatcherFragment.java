package com.ixnerex.account.ui.trips;

// TODO-SKEL
public class AftersaleUrlDispatcherFragment {
}
