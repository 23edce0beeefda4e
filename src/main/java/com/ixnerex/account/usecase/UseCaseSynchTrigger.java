package com.ixnerex.account.usecase;

// TODO-SKEL
public enum UseCaseSynchTrigger {

	;
}
