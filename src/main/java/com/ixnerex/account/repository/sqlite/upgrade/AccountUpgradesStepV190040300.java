package com.ixnerex.account.repository.sqlite.upgrade;

// TODO-SKEL
public class AccountUpgradesStepV190040300 {
}
