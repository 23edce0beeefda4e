package com.ixnerex.account.debug;

// TODO-SKEL
public class AccountDebugContext {
}
