package com.ixnerex.account.plugable;

// TODO-SKEL
public interface NavDrawerSectionTag {
}
