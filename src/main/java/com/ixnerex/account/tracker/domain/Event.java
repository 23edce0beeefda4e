package com.ixnerex.account.tracker.domain;

// TODO-SKEL
public interface Event {
}
