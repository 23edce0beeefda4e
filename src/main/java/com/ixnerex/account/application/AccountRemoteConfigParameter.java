package com.ixnerex.account.application;

// TODO-SKEL
public class AccountRemoteConfigParameter {
}
