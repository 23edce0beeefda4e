package com.ixnerex.account.auth.tracking;

// TODO-SKEL
public class TrackingActivityLifecycleCallbacks {
}
