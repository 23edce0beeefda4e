package com.ixnerex.account.plugable;

// TODO-SKEL
public enum NavDrawerSection {

	;
}
