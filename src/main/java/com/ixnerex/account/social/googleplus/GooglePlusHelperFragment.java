package com.ixnerex.account.social.googleplus;

// TODO-SKEL
public class GooglePlusHelperFragment {
}
