package com.ixnerex.account.ui.commons;

// TODO-SKEL
public class FlightViewHelper {
}
