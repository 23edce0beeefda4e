package com.ixnerex.account.analytics;

// TODO-SKEL
public class TrackerRunnable {
}
