package com.ixnerex.communications.hawaii.domain;

// TODO-SKEL
public class Subscription {
}
